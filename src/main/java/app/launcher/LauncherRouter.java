/*
 * launcherClass names the launcher activity class; as a public non-final static it can be replaced
 * at run time. launchGobackBridge opens GobackBridgeActivity in a new task, kept out of recents,
 * with the hide-ad-splash extra set to 1; NEW_TASK lets a non-activity context start it.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.applock.activity.GobackBridgeActivity;

public class LauncherRouter {

    public static Class launcherClass = LauncherActivity.class;

    public static void launchGobackBridge(Context context) {
        Intent intent = new Intent(context, GobackBridgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("INTENT_EXTRA_SHOULD_HIDE_AD_SPLASH", 1);
        context.startActivity(intent);
    }
}
