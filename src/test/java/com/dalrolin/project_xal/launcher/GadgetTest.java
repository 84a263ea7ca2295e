/*
 * Opens a new user's home screen and searches the workspace's view tree for a BatteryClock, then
 * checks the widget id held in its tag and that it spans two cells.
 */
package com.dalrolin.project_xal.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.launcher.Device;
import android.view.View;
import android.view.ViewGroup;
import app.launcher.WidgetItemInfo;
import com.dalrolin.project_xal.launcher.gadget.clock.BatteryClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new user's home screen holds the built-in 2x1 clock gadget among the launcher's own icons. */
@RunWith(RobolectricTestRunner.class)
public class GadgetTest {
  @Test
  public void theHomeScreenShowsTheClockGadget() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    BatteryClock clock = find(d.find(d.root(), "#workspace"));
    assertNotNull(clock);
    WidgetItemInfo item = (WidgetItemInfo) clock.getTag();
    assertEquals(-36, item.appWidgetId);
    assertEquals(2, item.spanX);
  }

  private static BatteryClock find(View v) {
    // The search is depth-first in preorder: the view itself, then its children from first to
    // last. It returns the first match, or null when there is none.
    if (v instanceof BatteryClock) {
      return (BatteryClock) v;
    }
    // The instanceof test sits in the loop condition, so a leaf view ends the loop at once without
    // a cast.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      BatteryClock found = find(((ViewGroup) v).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
