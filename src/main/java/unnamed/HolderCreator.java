/*
 * Rebuilds small safe-parcel objects from a parcel. createFromParcel walks every field up to the
 * object's end, keeps field 1 as a string only for kind 1 and skips all others, then builds the
 * class the kind picks. newArray picks the array type the same way.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creator for small safe-parcel classes, picked by kind: 1 StringHolder, then 2 ConnectionInfo,
 * 3 ConsentInfo and 4 SignInResponse, which keep none of the fields they are sent.
 */
public final class HolderCreator implements Parcelable.Creator {
    private final byte kind;

    public HolderCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The returned position marks where this object's fields end; the loop reads headers until
        // it gets there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Every other field is skipped rather than read, so the position stays in step with
            // the next header.
            if (kind == 1 && SafeParcelReader.getFieldId(header) == 1) {
                value = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (kind) {
            case 1:
                return new StringHolder(value);
            case 2:
                return new ConnectionInfo();
            case 3:
                return new ConsentInfo();
            // Any kind other than 1, 2 or 3 lands here, so kind 4 builds a SignInResponse.
            default:
                return new SignInResponse();
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new StringHolder[size];
            case 2:
                return new ConnectionInfo[size];
            case 3:
                return new ConsentInfo[size];
            default:
                return new SignInResponse[size];
        }
    }
}
