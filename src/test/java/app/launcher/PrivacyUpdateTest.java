/*
 * Stores the state of a user who updated from an older version and agreed to the license, runs the
 * start sequence again in the same process through relaunch, and checks the notification that
 * start posts, the screen its tap opens, and that the agreement and license manager end up ready.
 * relaunch clears the cached state of LauncherInitializer, FantasyCore and LicenseManager before
 * calling init, since each keeps it in static fields that would otherwise carry over from the
 * first start.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.dalrolin.project_xal.launcher.core.LauncherApplication;
import com.dalrolin.project_xal.launcher.settings.launcher.UpdateUserGotoFantasySettingActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user who updated from an older install is told of the privacy update when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyUpdateTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void anUpgradedUserIsToldOfThePrivacyUpdateAtTheStart() throws Exception {
    NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    // On the fresh install the application started with, no notification with this id exists, so
    // the one found after relaunch comes from the update path.
    assertNull("a new user gets the agreement guide instead", shadowOf(nm).getNotification(7832747));

    // clear drops the keys the first start wrote, leaving only an older last-update version of 120
    // and the agreed license, as after an update.
    app.getSharedPreferences("l_core_sp", 0).edit().clear().putLong("sp_last_update_ins_vc", 120)
        .putBoolean("key_agree_user_license_agreement", true).commit();
    relaunch();

    Notification update = shadowOf(nm).getNotification(7832747);
    assertNotNull(update);
    assertEquals(app.getString(PrivacyResourceIds.StringRes.update_tips), update.extras.getString(Notification.EXTRA_TITLE));
    // The notification's content intent is read through its saved intent to check which activity a
    // tap opens.
    Intent open = shadowOf(update.contentIntent).getSavedIntent();
    assertEquals(UpdateUserGotoFantasySettingActivity.class.getName(), open.getComponent().getClassName());
    assertTrue(FantasyUtils.isAgreed());
    assertTrue(LicenseManager.getInstance(app).isReady());

    // The update counts as accepted once told, so its screen goes straight on.
    Device d = new Device(app);
    d.start(open);
    d.follow();
    assertNull(d.current());
  }

  /** The process starts again: LauncherInitializer and the privacy core load their state anew. */
  private static void relaunch() throws Exception {
    // The same reset as LauncherInitializer's launch-state cache, then FantasyCore's initialized
    // flag and the LicenseManager singleton are cleared so both build up again from the new
    // preferences.
    Class<?> state = Class.forName("app.launcher.LauncherInitializer$Companion$LauncherState");
    Field f = state.getDeclaredField("launchState");
    f.setAccessible(true);
    f.setInt(null, Integer.MIN_VALUE);
    f = state.getDeclaredField("firstUseTime");
    f.setAccessible(true);
    f.setLong(null, Long.MIN_VALUE);
    f = FantasyCore.class.getDeclaredField("initialized");
    f.setAccessible(true);
    f.setBoolean(null, false);
    f = LicenseManager.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
    // init is called directly, as the application object itself is not created again.
    new LauncherInitializer((LauncherApplication) RuntimeEnvironment.getApplication()).init();
  }
}
