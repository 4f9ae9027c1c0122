package unnamed;

import android.os.IBinder;

/**
 * Proxy for an account accessor or an object wrapper in another process. Neither interface
 * declares a call the app makes, so one class serves both.
 */
public final class InterfaceProxy extends RemoteProxy implements AccountAccessor, WrappedObject {
    public InterfaceProxy(IBinder remote, String descriptor, byte type) {
        super(remote, descriptor, type);
    }
}
