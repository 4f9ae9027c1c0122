/*
 * Wraps one String that is compared and hashed by value, and writes it to a Parcel as field 1
 * inside a single header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class StringHolder extends ParcelBase {

	public static final Parcelable.Creator<StringHolder> CREATOR = new HolderCreator((byte)1);

	public final String value;

	public StringHolder(String value) {
		// The check runs before assignment, so a rejected value never produces a holder.
		Guards.checkString(value);
		this.value = value;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof StringHolder)) {
			return false;
		}
		return value.equals(((StringHolder)obj).value);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(this.value);
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int headerStart = ParcelWriter.beginHeader(parcel, 20293);
		ParcelWriter.writeString(parcel, 1, value);
		ParcelWriter.finishHeader(parcel, headerStart);
	}
}
