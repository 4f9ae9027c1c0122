package unnamed;

import android.os.Build;

public abstract class AmazonDeviceCheck {
    public static final boolean isAmazon;

    static {
        boolean z;
        if ("Amazon".equals(Build.MANUFACTURER)) {
            String str = Build.MODEL;
            if ("".equals(str) || "".equals(str)) {
                z = true;
            } else {
                z = false;
            }
        } else {
            z = false;
        }
        isAmazon = z;
    }
}
