/*
 * Reports one notification event as a Bundle with three string fields under a fixed event id.
 */
package app.launcher;

import android.os.Bundle;

public class NotificationStats
{
  public static void logNotificationEvent(String eventName, String tag, String type)
  {
    Bundle bundle = new Bundle();
    bundle.putString("name_s", eventName);
    bundle.putString("from_source_s", tag);
    bundle.putString("style_s", type);
    LauncherStatsReporter.reportBundleEvent(67240565, bundle);
  }
}
