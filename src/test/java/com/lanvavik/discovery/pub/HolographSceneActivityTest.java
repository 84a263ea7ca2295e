package com.lanvavik.discovery.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import android.view.MotionEvent;
import android.view.View;
import com.velsania.incubator.news.FeedWork;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HolographSceneActivityTest {

  /** The home screen's discover icon opens the radar with its scan menu. */
  @Test
  public void theDiscoverIconOpensTheRadar() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:Program discover card");
    FeedWork.settle();
    assertTrue(d.current() instanceof HolographSceneActivity);
    assertNotNull(d.find(d.root(), "Radar"));
    // the scan menu's kinds of content
    assertNotNull(d.find(d.root(), "Apps"));
  }

  /** A tap on the scan menu's strip beside its labels leaves the chosen kind (Apps, the middle one) chosen. */
  @Test
  public void aTapBesideTheMenuLabelsKeepsTheChosenScan() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:Program discover card");
    FeedWork.settle();
    View menu = d.find(d.root(), "#discovery_circlemenu");
    View apps = d.find(menu, "Apps");
    // the chosen kind sits at the bottom of the arc, fully drawn; the others fade out beside it
    assertEquals(1f, apps.getAlpha(), 0.01f);
    int[] beside = {1, menu.getHeight() - 1};
    Device.touch(menu, MotionEvent.ACTION_DOWN, beside);
    Device.touch(menu, MotionEvent.ACTION_UP, beside);
    d.step("wait:1500");
    assertEquals(1f, apps.getAlpha(), 0.01f);
  }
}
