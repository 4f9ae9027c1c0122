/*
 * A GLException subclass that passes an OpenGL error code and a message straight to its
 * superclass.
 */
package unnamed;

import android.opengl.GLException;

public final class GlErrorException extends GLException {
    public GlErrorException(int error, String message) {
        super(error, message);
    }
}
