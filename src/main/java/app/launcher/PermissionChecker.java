/*
 * Two independent helpers that reach platform internals through reflection. getSystemProperty
 * reads a property through the hidden SystemProperties.get method, which is resolved at class
 * load. checkAppOp asks AppOpsManager.checkOp whether this package may perform a given operation.
 * Each falls back to the default value or to false when reflection or the call fails.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class PermissionChecker {
    /**
     * Stays null if the lookup in the static block fails; getSystemProperty then returns the
     * default without trying the call.
     */
    private static Method getPropertyMethod;
    static {
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            getPropertyMethod = get;
            getPropertyMethod.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public static String getSystemProperty(String propName, String defValue) {
        String value = defValue;
        Method getProperty = getPropertyMethod;
        if (getProperty != null) {
            try {
                // The default handed to the platform is null, so an unset property comes back null
                // and is replaced by defValue below.
                value = (String) getProperty.invoke(null, propName, null);
            } catch (Exception e) {
                return defValue;
            }
            if (null == value) {
                value = defValue;
            }
        }
        return value;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkAppOp(Context context, int op) {
        Method m = ReflectUtil.getDeclaredMethodSafely(AppOpsManager.class, "checkOp", int.class, int.class, String.class);
        if (m != null) {
            try {
                if (TextUtils.isEmpty(context.getPackageName()))
                    return false;
                // Binder.getCallingUid() gives this process's own uid when not inside a binder
                // call. The cast unboxes the result, so a null from invokeMethodSafely throws; the
                // catch below turns that into false.
                int ret = (Integer) ReflectUtil.invokeMethodSafely((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE), m, op, Binder.getCallingUid(), context.getPackageName());
                if (ret == AppOpsManager.MODE_ALLOWED) {
                    return true;
                } else if (ret == AppOpsManager.MODE_DEFAULT && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }
}
