/*
 * Passes an insets provider and platform WindowInsets straight to InsetsImpl, adding nothing.
 */
package unnamed;

import android.view.WindowInsets;

public class ApiWindowInsets extends InsetsImpl {
    public ApiWindowInsets(InsetsProvider insetsProvider, WindowInsets windowInsets) {
        super(insetsProvider, windowInsets);
    }
}
