package unnamed;

/**
 * Local side of an object wrapper: attached under the IObjectWrapper descriptor, so
 * queryLocalInterface hands this object back to callers in the same process.
 */
public class WrapperBinder extends BinderStub implements WrappedObject {
    public WrapperBinder() {
        super("com.google.android.gms.dynamic.IObjectWrapper", (byte) 1);
    }
}
