/*
 * Sets isAmazon once, when the class loads, to true only if Build.MANUFACTURER equals "Amazon" and
 * a further check on Build.MODEL passes.
 */
package unnamed;

import android.os.Build;

public abstract class AmazonDeviceCheck {
    public static final boolean isAmazon;

    static {
        isAmazon = "Amazon".equals(Build.MANUFACTURER) && ("".equals(Build.MODEL) || "".equals(Build.MODEL));
    }
}
