/*
 * Each test starts from a fresh home screen built by Device. Taps and steps act on it, and what
 * they start is read from Robolectric's record of started activities rather than run. The tests
 * cover app icons and the launcher's own icons, the drawer's search, dragging an icon to the
 * remove target, the icons' distinct images, and the app's own launcher entry.
 */
package com.dalrolin.project_xal.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import app.launcher.BadgeComponentItem;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.dalrolin.project_xal.launcher.settings.main.XalSettingsActivity;
import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.FastBitmapDrawable;
import com.elbelix.customize.activity.ThemeMainActivity;
import com.lanvavik.discovery.pub.HolographSceneActivity;
import com.lib.notification.nc.NotificationCleanActivity;
import com.selritec.clear.activity.RubbishScanningActivity;
import com.velsania.incubator.news.home.activity.HomeActivity;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home screen after the agreement: an app's icon opens the app, the launcher's own icons open
 * their screens, the drawer lists and searches the apps, and the app's entry in other launchers
 * leads home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private Device d;

  @Before
  public void home() {
    d = Device.onHomeScreen(app);
  }

  @Test
  public void tappingAnAppIconOpensTheApp() {
    d.tap("Mail");
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals("org.example.mail", started.getComponent().getPackageName());
  }

  @Test
  public void theDrawerListsTheAppsAndItsSearchFindsOneToOpen() {
    d.step("tap:App drawer");
    assertNotNull(d.find(d.root(), "#apps_list_view"));
    d.step("tap:#all_apps_search_input");
    d.step("type:Mus");
    assertNotNull(d.find(d.find(d.root(), "#apps_list_view"), "Music"));
    assertNull(d.find(d.find(d.root(), "#apps_list_view"), "Camera"));
    d.tap("Music");
    assertEquals("org.example.music", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
  }

  @Test
  public void eachSpecialIconOpensItsScreen() {
    // Each row holds a label, the activity class it must start, and the expected "to" extra, or
    // null when that extra must be absent.
    Object[][] icons = {
        {"Settings", XalSettingsActivity.class, null},
        {"Newspage", HomeActivity.class, null},
        {"Wallpaper", ThemeMainActivity.class, "1"},
        {"Theme", ThemeMainActivity.class, "0"},
        {"Notification clean", NotificationCleanActivity.class, null},
        {"Rubbish", RubbishScanningActivity.class, null},
        {"Program discover card", HolographSceneActivity.class, null},
        {"Applock", AppLockPasswordActivity.class, null},
    };
    for (Object[] icon : icons) {
      d.tap((String) icon[0]);
      // The main looper is idled so that work posted by the tap runs before its start is read.
      // Each read takes that intent off the record, so the next row sees only its own start.
      shadowOf(Looper.getMainLooper()).idle();
      Intent started = shadowOf(app).getNextStartedActivity();
      assertNotNull((String) icon[0], started);
      assertEquals((String) icon[0], ((Class<?>) icon[1]).getName(), started.getComponent().getClassName());
      // Wallpaper and Theme start the same activity and differ only in "to": "1" against "0". A
      // null in the table expects no extra.
      assertEquals((String) icon[0], icon[2], started.getStringExtra("to"));
    }
  }

  @Test
  public void tappingTheVideowallpaperIconPicksItUpForTheRemoveTarget() {
    // The view is kept before the tap so that the same view can be checked after the drop.
    View icon = d.find(d.root(), "Videowallpaper");
    d.step("tap:Videowallpaper");
    View remove = d.find(d.root(), "Remove");
    assertNotNull(remove);
    assertNotNull(icon.getParent());
    DragLayer layer = (DragLayer) d.find(d.root(), "#drag_layer");
    // A move and then an up over the centre of Remove finish the drag the tap began. Following
    // afterwards runs whatever the drop starts.
    Device.touch(layer, MotionEvent.ACTION_MOVE, Device.centre(layer, remove));
    Device.touch(layer, MotionEvent.ACTION_UP, Device.centre(layer, remove));
    d.follow();
    // The icon counts as removed once it has no parent.
    assertNull(icon.getParent());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void eachSpecialIconShowsItsOwnImage() {
    String[] icons = {"Settings", "App drawer", "Newspage", "Wallpaper", "Theme", "Booster",
        "Notification clean", "Rubbish", "Program discover card", "Applock"};
    Set<Integer> colours = new HashSet<>();
    for (String label : icons) {
      Bitmap icon = ((FastBitmapDrawable) ((BadgeComponentItem) d.find(d.root(), label).getTag()).getIcon()).getBitmap();
      // The centre pixel of each icon goes into a set. The ten labels must give ten different
      // colours, so any two icons sharing a centre colour fail the test.
      colours.add(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }
    assertEquals(icons.length, colours.size());
  }

  @Test
  public void theAppsOwnIconInALauncherLeadsHome() {
    // A LAUNCHER intent limited to the app's own package, as another launcher would send it.
    d.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    assertTrue(d.current() instanceof DynamicVirtualEntryActivity);
    // The entry activity finishes itself at once, after starting the activity that resolves to the
    // home screen.
    assertTrue(d.current().isFinishing());
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(LauncherActivity.class.getName(),
        app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
  }
}
