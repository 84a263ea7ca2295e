/*
 * Routes toast messages to the ToastHelper singleton, using its show methods for an Activity and
 * its display methods for a plain Context. Java picks the overload from the static type, so an
 * Activity held in a Context variable goes through the Context methods.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;

public class MessageHelper {

    public static void show(Activity activity, int resourceId) {
        ToastHelper.getInstance().showResId(activity, resourceId);
    }

    public static void show(Activity activity, String message) {
        ToastHelper.getInstance().showText(activity, message);
    }

    public static void show(Context context, int resourceId) {
        ToastHelper.getInstance().displayResId(context, resourceId);
    }

    public static void show(Context context, String message) {
        ToastHelper.getInstance().displayText(context, message);
    }

}
