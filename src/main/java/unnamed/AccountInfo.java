/*
 * Holds a version, an optional account-accessor binder, a scope list and two flags, and writes
 * them to a Parcel as numbered fields inside one outer header block. The block is opened by
 * ParcelWriter.beginHeader and closed by finishHeader. Equality compares the scope lists and then
 * the accessor interfaces recovered from each binder. Two instances whose version or flags differ
 * can therefore still be equal.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountInfo extends ParcelBase {
    /**
     * Android uses this creator to rebuild instances from a Parcel, so its reading must agree with
     * the field numbers written in writeToParcel.
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new ScopeListCreator((byte)21);
    public final int version;
    public final IBinder accountAccessorBinder;
    public final ScopeListParcelable scopes;
    public final boolean includeScopes;
    public final boolean requiresAuth;

    public AccountInfo(int version, IBinder accountAccessorBinder, ScopeListParcelable scopes, boolean includeScopes, boolean requiresAuth) {
        this.version = version;
        this.accountAccessorBinder = accountAccessorBinder;
        this.scopes = scopes;
        this.includeScopes = includeScopes;
        this.requiresAuth = requiresAuth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountInfo)) {
            return false;
        }
        AccountInfo other = (AccountInfo) obj;
        // scopes must be non-null here or this throws NullPointerException; version, includeScopes
        // and requiresAuth are never compared.
        if (!scopes.equals(other.scopes)) {
            return false;
        }
        AccountAccessor otherAccessor = null;
        IBinder binder = accountAccessorBinder;
        AccountAccessor accessor;
        if (binder == null) {
            accessor = null;
        } else {
            // A binder in this process yields its local AccountAccessor; otherwise the binder is
            // wrapped in a new InterfaceProxy for the same descriptor.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            accessor = local instanceof AccountAccessor ? (AccountAccessor) local
                    : new InterfaceProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 1);
        }
        IBinder otherBinder = other.accountAccessorBinder;
        if (otherBinder != null) {
            IInterface local = otherBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            otherAccessor = local instanceof AccountAccessor ? (AccountAccessor) local
                    : new InterfaceProxy(otherBinder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 1);
        }
        return BitIndex.equalObjects(accessor, otherAccessor);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        // Field 1, the version, gets a header of size 4, matching the single writeInt that
        // follows.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        IBinder iBinder = accountAccessorBinder;
        // A null binder writes no field 2 at all, so a reader has to treat that field as optional.
        if (iBinder != null) {
            // Field 2 is bracketed by beginHeader and finishHeader instead of a fixed-size header,
            // because a strong binder has no fixed written length.
            int binderStart = ParcelWriter.beginHeader(parcel, 2);
            parcel.writeStrongBinder(iBinder);
            ParcelWriter.finishHeader(parcel, binderStart);
        }
        ParcelWriter.writeParcelable(parcel, 3, scopes, flags);
        ParcelWriter.writeHeader(parcel, 4, 4);
        // Both booleans are stored as ints, 1 or 0, under fields 4 and 5.
        parcel.writeInt(includeScopes ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(requiresAuth ? 1 : 0);
        // Must come last so that every field written above falls inside the outer block.
        ParcelWriter.finishHeader(parcel, headerStart);
    }
}
