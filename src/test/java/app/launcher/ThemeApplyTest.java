/*
 * Drives the home screen to the theme centre's Mine tab and taps the default theme, then checks
 * that the launcher is current again and that an "apply_theme_successful" broadcast was sent. A
 * second test installs a theme package without the signature: the scanner still reports its name,
 * but the theme query over that name returns nothing.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.HandlerThread;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme centre's Mine page: installed themes and applying one. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private Device mine() {
    Device d = Device.onHomeScreen(app);
    d.step("tap:Theme");
    d.step("tap:Mine");
    return d;
  }

  /** The theme manager applies on its own worker thread; its queue is run out, then the main one. */
  private static void runThemeWorker(Device d) {
    // The worker is found among all live threads by type and by the name "theme". If no such
    // thread exists, nothing is idled here and only the main side is followed.
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t instanceof HandlerThread && "theme".equals(t.getName())) {
        shadowOf(((HandlerThread) t).getLooper()).idle();
      }
    }
    d.follow();
  }

  @Test
  public void tappingTheDefaultThemeAppliesItAndReturnsHome() {
    Device d = mine();
    d.step("tap:Default");
    runThemeWorker(d);
    assertTrue(d.current() instanceof LauncherActivity);
    boolean applied = false;
    for (Intent i : shadowOf(app).getBroadcastIntents()) {
      // Any one matching broadcast among all those sent is enough, whatever its position.
      applied |= "apply_theme_successful".equals(i.getAction());
    }
    assertTrue(applied);
  }

  @Test
  public void anInstalledThemeWithoutTheThemeSignatureIsNotListed() {
    ThemeServiceTest.installUnsignedTheme(app);
    String installed = ThemeAppScanner.joinThemePackageNames(app);
    assertEquals("com.lanvavik.theme.sunset", installed);
    assertTrue(ThemeApi.queryThemes(installed, false).isEmpty());
  }
}
