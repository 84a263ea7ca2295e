package com.lanvavik.discovery.pub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import akata.ohio.v7.appcompat.Device;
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
}
