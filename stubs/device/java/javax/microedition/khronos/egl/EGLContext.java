/*
 * Device stand-in: the EGL of a device that has none. Robolectric leaves javax.* alone, and the
 * real class starts native code; this one, ahead of it on the test classpath, hands libGDX an EGL10
 * that reports one config and succeeds at everything else.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglChooseConfig":
                        ((int[]) args[4])[0] = 1;
                        return true;
                    // Real EGL gives the value; here each attribute lookup fails.
                    case "eglGetConfigAttrib":
                        return false;
                    case "eglGetError":
                        return 0x3000; // EGL_SUCCESS
                    default:
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }
            });

    public static EGL getEGL() {
        return EGL;
    }

    public abstract GL getGL();
}
