/*
 * createFromParcel dispatches on kind: kind 3 fills a fresh MediaFormatParcel, while every other
 * kind walks one safe-parcel object, gathering fields by id into shared locals, then builds the
 * object for its kind. newArray makes arrays of the matching class, and any kind outside 3, 17 and
 * 21 gets ScopeListParcelable.
 */
package unnamed;

import android.media.MediaFormat;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Creator for several Parcelables, picked by kind: 3 MediaFormatParcel, 17 StringListParcel,
 * 21 AccountInfo, 22 ScopeListParcelable. Each reads what its class's writeToParcel writes; fields
 * it does not know are skipped.
 */
public final class ScopeListCreator implements Parcelable.Creator {
    private final byte kind;

    public ScopeListCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 3) {
            // readFromParcel fills an existing format, so one is made first.
            MediaFormatParcel result = new MediaFormatParcel(new MediaFormat());
            result.readFromParcel(parcel);
            return result;
        }
        // validateObjectHeader returns the object's end position, so the loop stops there and
        // ensureAtEnd checks the read finished exactly at it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Indexed by field id: kind 21 uses ints[1], and kind 22 uses ints[1] to ints[3].
        int[] ints = new int[4];
        // Also indexed by field id, so only flags[4] and flags[5] are used, both for kind 21.
        boolean[] flags = new boolean[6];
        IBinder binder = null;
        ScopeListParcelable scopes = null;
        Scope[] scopeArray = null;
        ArrayList<String> values = null;
        String name = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            // && binds tighter than ||, so this reads as kind 21 with id 1, or kind 22 with an id
            // up to 3.
            if (kind == 21 && id == 1 || kind == 22 && id <= 3) {
                ints[id] = SafeParcelReader.readInt(parcel, header);
            } else if (kind == 21 && id == 2) {
                binder = SafeParcelReader.readIBinder(parcel, header);
            } else if (kind == 21 && id == 3) {
                scopes = SafeParcelReader.createParcelable(parcel, header, ScopeListParcelable.CREATOR);
            } else if (kind == 21 && id >= 4 && id <= 5) {
                flags[id] = SafeParcelReader.readBoolean(parcel, header);
            } else if (kind == 22 && id == 4) {
                scopeArray = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
            } else if (kind == 17 && id == 1) {
                values = SafeParcelReader.createStringList(parcel, header);
            } else if (kind == 17 && id == 2) {
                name = SafeParcelReader.createString(parcel, header);
            } else {
                // An unknown id is skipped by the size in its header, so extra fields from the
                // writer don't break the read.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields never seen keep their defaults: 0, false or null.
        if (kind == 21) {
            return new AccountInfo(ints[1], binder, scopes, flags[4], flags[5]);
        }
        if (kind == 22) {
            return new ScopeListParcelable(ints[1], ints[2], ints[3], scopeArray);
        }
        // Kinds other than 21 and 22, 17 among them, end here as a StringListParcel.
        return new StringListParcel(name, values);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 3:
                return new MediaFormatParcel[size];
            case 17:
                return new StringListParcel[size];
            case 21:
                return new AccountInfo[size];
            // The default branch covers kind 22 and any unlisted kind.
            default:
                return new ScopeListParcelable[size];
        }
    }
}
