package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The consent result that sign-in callback 9 is sent with.
 * The app reads none of its fields, so it keeps none: an empty object.
 */
public final class ConsentInfo extends ParcelBase {
    public static final Parcelable.Creator<ConsentInfo> CREATOR = new HolderCreator((byte) 3);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishHeader(parcel, ParcelWriter.beginHeader(parcel, 20293));
    }
}
