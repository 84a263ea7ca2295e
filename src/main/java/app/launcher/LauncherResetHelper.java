/*
 * Opens the system home chooser so the user can pick this launcher as the default. When another
 * launcher is already the default, openHomeSettings first enables ResetLauncherActivity, fires the
 * home intent and disables that activity again. The class also shows a toast built around the
 * platform chooser's "Always" label and schedules a delayed top tip. isResetNeeded decides from
 * device and version checks whether a reset applies.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrolin.project_xal.launcher.launcherdefault.wizard.ResetLauncherActivity;

public class LauncherResetHelper {

    public static void openHomeSettings(Context context){
        if (DefaultLauncherUtils.isOtherLauncherDefault(context)){
            resetLauncher(context);
        } else {
            startHomeActivity(context);
        }
    }

    private static void startHomeActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // When hasResolverActivity reports true, the home intent is sent straight to the platform
        // chooser activity instead of being resolved normally.
        if (DefaultLauncherUtils.hasResolverActivity(context)) {
            intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A failed launch sets the shared GuideConditions.suppressed flag instead of throwing to
        // the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            GuideConditions.suppressed = true;
        }
    }

    protected static void resetLauncher(Context context) {
        // Order matters: the component is enabled, the home intent is sent, and then the component
        // is disabled again. DONT_KILL_APP is used both times so the app process keeps running.
        ComponentName componentName = new ComponentName(context, ResetLauncherActivity.class);
        PackageCache.getInstance(context).setComponentEnabled(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        startHomeActivity(context);

        PackageCache.getInstance(context).setComponentEnabled(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    protected static void showResolverToast(Context context) {
        // The platform chooser's resources are loaded to look up its own label; if they cannot be
        // loaded, no toast is shown.
        Resources resources = null;
        try {
            resources = PackageCache.getInstance(context).getActivityResources(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (resources == null) return;

        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) SystemServices.getSystemService(context, Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(2131493473, null);

        TextView appName = (TextView) view.findViewById(2131298036);
        TextView content = (TextView) view.findViewById(2131298035);
        appName.setText(2131756819);

        // The label id is looked up in the chooser's resources but read through context.getString.
        // An id of 0 or any read failure falls back to the literal "Always".
        int id = resources.getIdentifier("activity_resolver_use_always", "string", "android");
        String always = null;
        if (id > 0) {
            try {
                always = context.getString(id);
            } catch (Exception ignored) {
            }
        }
        if (always == null) {
            always = "Always";
        }

        content.setText(TextHighlighter.highlight(context, 2131756820, android.R.color.black, 0, always));

        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a thread
     * that has one. The tip appears 400 ms later with variant 1.
     */
    public static void showDelayedGuide() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatTipManager.getInstance().setDuration(10)
                        .setGravity(Gravity.TOP, 0, 0)
                        .setWindowAnimation(android.R.style.Animation)
                        .showGuide(1);
            }
        }, 400);
    }

    /**
     * True when one of the listed device checks passes, when one vendor runs API 19 (KITKAT), or
     * when isSpecialRom matches.
     */
    protected static boolean isResetNeeded() {
        return DeviceChecks.isXiaomi() || isSpecialRom() || (DeviceChecks.isVivo() && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) || DeviceChecks.isLenovoA6000();
    }

    /**
     * Matches one vendor when the release string is not "4.2.2" and either the API level is at
     * most 18 (JELLY_BEAN_MR2) or the release is "5.1.1". For example, release "4.3" on API 18
     * matches, while "4.2.2" never does.
     */
    private static boolean isSpecialRom() {
        String android_version = SystemPropertyReader.getSystemProperty("ro.build.version.release", "");
        return DeviceChecks.isOppo() && !android_version.equals("4.2.2") && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 || android_version.equals("5.1.1"));
    }
}
