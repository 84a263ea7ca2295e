/*
 * Snaps the launcher's workspace to its default page, lets the main looper run, and walks the
 * window's view tree for a SmartCenterPageGuideView. It also checks that the shown-tip flag in the
 * l_guide_sp preferences is still false once the tip is up.
 */
package app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.dalrolin.project_xal.launcher.guide.function.view.SmartCenterPageGuideView;
import com.dalrolin.xallauncher.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The smart-screen tip over the home page, shown through the launcher's listener hub. */
@RunWith(RobolectricTestRunner.class)
public class SmartCenterGuideTest {

  @Test
  public void theHomePageShowsTheSmartScreenTipWhenItSettlesOnIt() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    Launcher launcher = (Launcher) d.current();
    // the home page settles (as showWorkspace(..., resetPage, ...) snaps to it)
    launcher.getWorkspace().snapToPage(launcher.getWorkspace().getDefaultPageIndex(), 0);
    // Idling the main looper lets work queued by the snap run before the view tree is searched.
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertTrue(hasTip(launcher.getWindow().getDecorView()));
    assertFalse(PreferenceUtils.getBoolean(launcher, "l_guide_sp",
        "sp_key_launcher_gf_has_guide_smart_screen_tip_show", false));
  }

  /**
   * Depth-first search that stops at the first match; a plain View that is not the tip ends its
   * branch with false.
   */
  private static boolean hasTip(View v) {
    if (v instanceof SmartCenterPageGuideView) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        if (hasTip(((ViewGroup) v).getChildAt(i))) return true;
      }
    }
    return false;
  }
}
