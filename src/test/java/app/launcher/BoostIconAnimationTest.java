package app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The Booster icon with the overlay permission held: its clean animation on the workspace icon. */
@RunWith(RobolectricTestRunner.class)
public class BoostIconAnimationTest {

  @Test
  public void boosterIconWithOverlayPermissionRunsTheCleanAnimation() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowSettings.setCanDrawOverlays(true);
    Device d = Device.onHomeScreen(app);
    d.tap("Booster");
    // The icon's clean animation starts from the workspace icon's layout context...
    assertTrue(CleanChessView.isShowCleanAnim());
    for (int i = 0; i < 100 && CleanChessView.isShowCleanAnim(); i++) d.step("wait:100"); // about 6 s of stages
    // ...and runs through its stages to the end.
    assertFalse(CleanChessView.isShowCleanAnim());
  }
}
