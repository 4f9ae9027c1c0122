package unnamed;

/**
 * Local side of the account accessor: attached under the IAccountAccessor descriptor, so
 * queryLocalInterface hands this object back to callers in the same process.
 */
public class AccessorStub extends BinderStub implements AccountAccessor {
    public AccessorStub() {
        super("com.google.android.gms.common.internal.IAccountAccessor", (byte) 1);
    }
}
