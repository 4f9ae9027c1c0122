/*
 * Parcelable pairing a name with a list of strings. writeToParcel opens an outer header, writes
 * the list as field 1 only when it is non-null and the name as field 2, then closes the header;
 * CREATOR, a ScopeListCreator, builds instances back from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class StringListParcel extends ParcelBase {
   public static final Parcelable.Creator<StringListParcel> CREATOR = new ScopeListCreator((byte)17);
   public final List values;
   public final String name;

   public StringListParcel(String name, ArrayList values) {
      this.values = values;
      this.name = name;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = ParcelWriter.beginHeader(parcel, 20293);
      List values = this.values;
      if (values != null) {
         int start = ParcelWriter.beginHeader(parcel, 1);
         parcel.writeStringList(values);
         ParcelWriter.finishHeader(parcel, start);
      }

      ParcelWriter.writeString(parcel, 2, this.name);
      ParcelWriter.finishHeader(parcel, header);
   }
}
