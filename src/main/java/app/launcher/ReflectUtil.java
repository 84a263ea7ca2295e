/*
 * Thin reflection helpers in two styles. The "Safely" methods swallow every exception and return
 * null. invokeStatic, invokeStaticByArgs, getStaticField and invokeMethod let exceptions reach the
 * caller instead. PermissionChecker uses the safe pair to reach AppOpsManager.checkOp.
 */
package app.launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    private static final String TAG = "aik";

    /**
     * getDeclaredMethod finds methods of any visibility, but only those declared on cls itself,
     * not inherited ones. A null varargs array is treated as no parameters.
     */
    public static Method getDeclaredMethodSafely(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            if (parameterTypes == null) {
                return cls.getDeclaredMethod(name);
            }
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Access is opened only for the call and restored afterwards if it was closed. Any failure
     * returns null, so callers cannot tell a failed call from a method that returned null.
     */
    public static Object invokeMethodSafely(Object receiver, Method method, Object... args) {
        try {
            boolean isAccessible = method.isAccessible();
            if (!isAccessible) {
                method.setAccessible(true);
            }
            Object result = method.invoke(receiver, args);
            if (!isAccessible) {
                method.setAccessible(false);
            }
            return result;
        } catch (Exception ignore) {
        }
        return null;
    }

    private ReflectUtil() {
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args)
            throws Exception {
        // getMethod sees only public methods, including inherited ones. The null receiver works
        // only for static methods.
        Method method = Class.forName(className).getMethod(methodName, types);
        return method.invoke(null, args);
    }

    /** Like invokeStatic, with the parameter types taken from the arguments (boxed types as primitives). */
    public static Object invokeStaticByArgs(String className, String methodName, Object[] args) throws Exception {
        // Each java.lang wrapper maps to its primitive through its TYPE field, so Integer becomes
        // int and a target declared f(int) is found. String has no TYPE field and stays String. A
        // null argument throws NullPointerException at getClass.
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = args[i].getClass();
            Field primitive = type.getName().startsWith("java.lang.") ? findField(type, "TYPE") : null;
            types[i] = primitive != null ? (Class<?>) primitive.get(null) : type;
        }
        return invokeStatic(className, methodName, types, args);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        // getField sees only public fields. The null receiver works only for static fields.
        return Class.forName(className).getField(fieldName).get(null);
    }

    public static Object invokeMethod(Object receiver, String methodName) throws Exception {
        // Invokes a public no-argument method looked up on the receiver's runtime class.
        return receiver.getClass().getMethod(methodName).invoke(receiver);
    }

    private static Field findField(Class<?> type, String name) {
        try {
            return type.getField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
