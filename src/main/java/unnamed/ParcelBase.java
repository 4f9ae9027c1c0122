package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Base of the app's safe-parcel classes. They carry no file descriptors, which
 * AbstractSafeParcelable already reports.
 */
public abstract class ParcelBase extends AbstractSafeParcelable {
}
