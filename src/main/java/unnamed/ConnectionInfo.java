package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The connection result that sign-in callback 3 is sent with.
 * The app reads none of its fields, so it keeps none: an empty object.
 */
public final class ConnectionInfo extends ParcelBase {
    public static final Parcelable.Creator<ConnectionInfo> CREATOR = new HolderCreator((byte) 2);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishHeader(parcel, ParcelWriter.beginHeader(parcel, 20293));
    }
}
