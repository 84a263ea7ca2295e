package app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The Booster icon with the overlay permission held: its clean animation on the workspace icon. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the result case first: it closes its result, which a later boost needs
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

  @Test
  public void boostResultOffersToSetTheDefaultOnItsCardBackground() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowSettings.setCanDrawOverlays(true);
    Device d = Device.onHomeScreen(app);
    d.step("install:Nova:home"); // another home app: the result offers to make this one the default
    d.tap("Booster");
    WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    View card = null;
    for (int i = 0; i < 100 && card == null; i++) {
      d.step("wait:100");
      for (View v : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
        if (card == null) card = v.findViewById(2131297990); // booster_card_background
      }
    }
    assertNotNull(card);
    assertNotNull(card.getBackground());
    card.getRootView().findViewById(2131296677).performClick(); // the result's close
    d.step("wait:500");
  }
}
