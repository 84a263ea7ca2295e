package app.launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls into a library that may be missing, by class and member name. A missing class throws
 * ClassNotFoundException; an exception of the called method comes as InvocationTargetException.
 */
public final class ReflectUtil2 {
    private ReflectUtil2() {
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args)
            throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types);
        return method.invoke(null, args);
    }

    /** Like invokeStatic, with the parameter types taken from the arguments (boxed types as primitives). */
    public static Object invokeStaticByArgs(String className, String methodName, Object[] args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = args[i].getClass();
            Field primitive = type.getName().startsWith("java.lang.") ? findField(type, "TYPE") : null;
            types[i] = primitive != null ? (Class<?>) primitive.get(null) : type;
        }
        return invokeStatic(className, methodName, types, args);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        return Class.forName(className).getField(fieldName).get(null);
    }

    public static Object invokeMethod(Object receiver, String methodName) throws Exception {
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
