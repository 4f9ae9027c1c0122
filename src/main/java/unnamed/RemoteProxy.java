package unnamed;

import android.os.IBinder;

/** Client side of a remote Binder interface: the binder to call and its interface descriptor. */
public class RemoteProxy implements RemoteInterface {
    public final IBinder remote;
    public final String descriptor;

    /** type names the interface; every type here is called the same way, so it is not kept. */
    public RemoteProxy(IBinder remote, String descriptor, byte type) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
