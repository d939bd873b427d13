package app.config;

import android.os.Build;

import java.lang.reflect.Method;

public class Preconditions {

    static{
        hasSmartBar();
    }

    /**
     * Throws the caller's own exception instance when object is null; otherwise returns without
     * effect.
     */
    public static <T extends Exception> void checkNotNull(Object object, T t) throws T {
        if (object == null)
            throw t;
    }

    /**
     * True only if Build declares a public hasSmartBar method; any reflection failure gives false.
     */
    private static boolean hasSmartBar() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }
}
