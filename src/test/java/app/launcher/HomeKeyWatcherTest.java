/*
 * Brings the launcher up to its workspace, sends the system close-dialogs broadcast with the
 * reason the home key uses, and reads the stats tracker's private record list by reflection to
 * find the event it logged. Delivery of the broadcast waits on the main looper, so the looper is
 * idled before the records are read.
 */
package app.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen hears the system's close-dialogs broadcast for the home key and reports where the user was. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyWatcherTest {

  @Test
  public void homeKeyOnTheWorkspaceIsReported() throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.agreeIfAsked();
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
    shadowOf(Looper.getMainLooper()).idle();
    // records is a private field, so reflection reaches it, and the list read is the one held by
    // the "launcher" tracker instance.
    Field records = StatsTracker.class.getDeclaredField("records");
    records.setAccessible(true);
    boolean reported = false;
    // One bundle with both the matching name and the workspace action is enough to pass, and null
    // entries are passed over.
    for (Bundle b : (List<Bundle>) records.get(StatsTracker.getInstance("launcher"))) {
      reported |= b != null && "desktop_app_operation".equals(b.getString("name_s"))
          && "workspace".equals(b.getString("action_s"));
    }
    assertTrue(reported);
  }
}
