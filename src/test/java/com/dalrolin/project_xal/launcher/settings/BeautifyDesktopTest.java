/*
 * Each test walks from the home screen through Settings, Launcher settings and Desktop, changes
 * one control, and reads the result back. The check goes either through the LauncherSettings
 * singleton or through the paint held by IconLayoutManager.
 */
package com.dalrolin.project_xal.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import app.launcher.IconLayoutManager;
import app.launcher.LauncherSettings;
import com.dalrolin.project_xal.launcher.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings > Launcher settings > Desktop: the desktop look: icon reshape, icon size, label colour. */
@RunWith(RobolectricTestRunner.class)
public class BeautifyDesktopTest {

  /**
   * Asserts the walk landed on BeautifyDesktopActivity, so a broken menu path fails here rather
   * than in a later lookup.
   */
  private static Device openDesktop() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:Settings");
    d.step("tap:Launcher settings");
    d.step("tap:Desktop");
    assertTrue(d.current() instanceof BeautifyDesktopActivity);
    return d;
  }

  @Test
  public void theReshapeSwitchIsStoredForTheDesktop() {
    Device d = openDesktop();
    // The stored flag is checked as false first, so the tap's effect can be told apart from a
    // value already set.
    assertFalse(LauncherSettings.getInstance().getBoolean("sp_reshape_icons", false));
    d.step("tap:Uniform icon shape");
    assertTrue(LauncherSettings.getInstance().getBoolean("sp_reshape_icons", false));
  }

  @Test
  public void theIconSizeSliderDraggedToItsEndStoresTheSize() {
    Device d = openDesktop();
    SeekBar bar = d.current().findViewById(R.id.beautify_size_seek);
    // The touches sit on the bar's vertical middle: down at half width, then moved and released at
    // the right edge. This drags the thumb to the bar's end, which the test expects to read as
    // 100.
    int y = bar.getHeight() / 2;
    Device.touch(bar, MotionEvent.ACTION_DOWN, new int[] {bar.getWidth() / 2, y});
    Device.touch(bar, MotionEvent.ACTION_MOVE, new int[] {bar.getWidth(), y});
    Device.touch(bar, MotionEvent.ACTION_UP, new int[] {bar.getWidth(), y});
    assertEquals(100, bar.getProgress());
    assertTrue(LauncherSettings.getInstance().getInt("sp_icon_size", 0) > 0); // stored as the drag ends
  }

  @Test
  public void theBlackLabelColourIsBlack() {
    Device d = openDesktop();
    d.step("tap:Automatic"); // the label colour row opens its choices
    // The colour choices appear in a popup window, reached as the most recent one the shadow
    // application recorded.
    View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    ListView list = popup.findViewById(R.id.list_view);
    View black = d.find(popup, "Black");
    // Clicks the Black row by its view and list position, as a tap on that item would.
    list.performItemClick(black, list.getPositionForView(black), 0);
    d.follow();
    // Read back from the icon layout's shared context rather than from settings, so this checks
    // that the colour reached the text paint.
    assertEquals(Color.BLACK, IconLayoutManager.getInstance().getContext(-100L).styleParams.textPaint.getColor());
  }
}
