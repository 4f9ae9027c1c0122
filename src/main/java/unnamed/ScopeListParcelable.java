/*
 * A Parcelable that holds three int fields and an array of Scope. It writes them in a
 * header-framed layout, with each field tagged by an id from 1 to 4.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeListParcelable extends ParcelBase {
    /**
     * Parcels are turned back into objects by this creator. It must read fields in the same id
     * order and layout that writeToParcel writes.
     */
    public static final Parcelable.Creator<ScopeListParcelable> CREATOR = new ScopeListCreator((byte) 22);
    public final int version;
    public final int code;
    public final int index;
    public final Scope[] scopes;

    public ScopeListParcelable(int version, int code, int index, Scope[] scopes) {
        this.version = version;
        this.code = code;
        this.index = index;
        this.scopes = scopes;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is passed to finishHeader at the end. Every field write must
        // therefore sit between these two calls.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // Each int field is preceded by a header holding its field id and a size of 4 bytes.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.index);
        // The scope array is written as typed entries under field id 4. The caller's flags are
        // passed on to each entry.
        ParcelWriter.writeTypedArray(parcel, 4, this.scopes, flags);
        ParcelWriter.finishHeader(parcel, start);
    }
}
