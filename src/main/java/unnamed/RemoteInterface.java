package unnamed;

import android.os.IInterface;

/** Base of the app's Binder interfaces. */
public interface RemoteInterface extends IInterface {
}
