/*
 * Holds an EGL context so it can be passed on as a GlContext.
 */
package unnamed;

import android.opengl.EGLContext;

public final class EglContextHolder implements GlContext {
    public final EGLContext context;

    public EglContextHolder(final EGLContext context) {
        this.context = context;
    }
}
