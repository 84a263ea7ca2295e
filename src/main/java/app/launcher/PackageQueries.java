/*
 * Lists the activities that answer the HOME intent and the installed input methods. Any failure
 * becomes null rather than an empty list, so callers must check for null.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * The installed launchers (HOME activities) and input methods; null when they can't be listed.
 */
public final class PackageQueries {
    private PackageQueries() {
    }

    public static List<ResolveInfo> queryLauncherActivities(Context context) {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            return context.getPackageManager().queryIntentActivities(home, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<InputMethodInfo> queryInputMethods(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A missing input method service gives null, the same as a thrown exception.
            return imm == null ? null : imm.getInputMethodList();
        } catch (Exception e) {
            return null;
        }
    }
}
