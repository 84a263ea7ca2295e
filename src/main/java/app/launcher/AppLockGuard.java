/*
 * Keeps process-wide static flags about the lock screen and the classes of the lock activities.
 * markPendingUnlock and markLockActive set the flags, and onComponentChanged clears them as the
 * foreground component changes. A pending unlock is cleared when a component of this app's own
 * package comes up. The active lock is cleared only when a component of another package appears
 * while no unlock is pending.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.applock.activity.AppLockMainActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordInitActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPermissionGuideActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockSettingActivity;
import com.dalrolin.project_xal.launcher.applock.activity.RemoveLockActivity;

import java.util.ArrayList;
import java.util.List;

public class AppLockGuard {
    static final Class[] lockActivities = new Class[]{
            AppLockMainActivity.class
            , AppLockSettingActivity.class
            , RemoveLockActivity.class
            , AppLockPasswordActivity.class
            , AppLockPasswordInitActivity.class
            , AppLockPermissionGuideActivity.class};
    static List<String> packageNames = new ArrayList();
    private static boolean pendingUnlock = false;
    private static boolean unlocked = false;
    private static boolean lockActive = false;

    private static boolean isSamePackage(Context context, ComponentName componentName) {
        return context.getPackageName().equals(componentName.getPackageName());
    }

    /**
     * Empty package names are ignored. Example: with pendingUnlock and lockActive both true, a
     * foreign component leaves both set. Once this app's own package shows up, pendingUnlock is
     * cleared, and the next foreign component then clears lockActive.
     */
    public static void onComponentChanged(Context context, ComponentName componentName) {
        String packageName = componentName.getPackageName();
        if(!TextUtils.isEmpty(packageName)) {
            if(packageName.equals(context.getPackageName()) && pendingUnlock) {
                pendingUnlock = false;
            }

            if(lockActive && !isSamePackage(context, componentName) && !pendingUnlock) {
                lockActive = false;
            }

        }
    }

    public static void markPendingUnlock() {
        pendingUnlock = true;
    }

    public static void markLockActive() {
        lockActive = true;
    }

    public static boolean isLockActive() {
        return !lockActive;
    }

    public static void setLockActive(boolean active) {
        lockActive = active;
    }
}
