package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sign-in result that callback 8 hands to SignInCallbacks' receiver.
 * The app reads none of its fields, so it keeps none: an empty object.
 */
public final class SignInResponse extends ParcelBase {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new HolderCreator((byte) 4);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishHeader(parcel, ParcelWriter.beginHeader(parcel, 20293));
    }
}
