/*
 * Privileged action that returns a sun.misc.Unsafe instance. Type 0 scans the declared fields of
 * Unsafe reflectively, while any other type defers to UnsafeLocator.find. INSTANCE uses type 1.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFetcher implements PrivilegedExceptionAction {

	public static final UnsafeFetcher INSTANCE = new UnsafeFetcher((byte)1);

	public final byte type;

	public UnsafeFetcher(byte type) {
		this.type = type;
	}

	@Override
	public final Object run() throws IllegalAccessException {
		Unsafe unsafe = null;
		int i = 0;
		switch (type) {
			case 0:
				Field[] declaredFields = Unsafe.class.getDeclaredFields();
				int length = declaredFields.length;
				while (i < length) {
					Field declaredField = declaredFields[i];
					declaredField.setAccessible(true);
					Object obj = declaredField.get(null);
					// The first field whose value is an Unsafe is returned; if none is, the result
					// is null.
					if (Unsafe.class.isInstance(obj)) {
						unsafe = Unsafe.class.cast(obj);
						break;
					}
					i++;
				}
				return unsafe;
			default:
				return UnsafeLocator.find();
		}
	}
}
