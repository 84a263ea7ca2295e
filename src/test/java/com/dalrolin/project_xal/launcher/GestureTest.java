/*
 * Each test starts on the home screen and keeps its drag layer. A swipe is sent straight to that
 * layer as synthetic touches: one down, four moves and one up.
 */
package com.dalrolin.project_xal.launcher;

import static org.junit.Assert.assertEquals;

import app.launcher.Device;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.dalrolin.xallauncher.Launcher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Swipes on the home screen: up from the dock opens the drawer, up on the pages opens global search. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
  private Device d;
  private View layer;

  @Before
  public void home() {
    d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    layer = d.find(d.root(), "#drag_layer");
  }

  @Test
  public void swipingUpOnThePagesOpensGlobalSearch() {
    int x = layer.getWidth() / 2;
    // The swipe starts at half the dock's top, which is on the pages above the dock. It travels up
    // a quarter of the layer's height. For example, with a layer 800 tall and the dock's top at
    // 600, it goes from y 300 to y 100.
    int y = d.find(d.root(), "#hotseat").getTop() / 2;
    swipe(x, y, x, y - layer.getHeight() / 4);
    d.follow();
    assertEquals(Launcher.HintListener.GLOBAL_SEARCH, ((Launcher) d.current()).getState());
  }

  private void swipe(int x0, int y0, int x1, int y1) {
    touch(MotionEvent.ACTION_DOWN, x0, y0);
    for (int i = 1; i <= 4; i++) {
      // Moves go in quarter steps with integer division. From y 300 to 100 this gives 250, 200,
      // 150 and 100.
      touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
    }
    touch(MotionEvent.ACTION_UP, x1, y1);
  }

  private void touch(int action, int x, int y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are the same. Each event is obtained fresh and recycled once it has
    // been dispatched.
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    layer.dispatchTouchEvent(e);
    e.recycle();
  }
}
