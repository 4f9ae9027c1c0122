package unnamed;

/**
 * Local side of the account accessor: attached under the IAccountAccessor descriptor, so
 * queryLocalInterface hands this object back to callers in the same process.
 */
public class AccessorStub extends BinderStub implements AccountAccessor {
    // Callers read it before resolving an accessor binder; it carries no meaning of its own.
    public static final int MARKER = 0;

    public AccessorStub() {
        super("com.google.android.gms.common.internal.IAccountAccessor", (byte) 1);
    }
}
