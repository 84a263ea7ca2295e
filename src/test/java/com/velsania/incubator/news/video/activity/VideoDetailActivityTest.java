package com.velsania.incubator.news.video.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import akata.ohio.v7.appcompat.Device;
import com.velsania.incubator.news.FeedWork;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

  /** A video in the Video tab opens its page with the next videos of its category. */
  @Test
  public void aVideoOpensWithItsRecommendations() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    d.agree();
    d.step("tap:Newspage");
    FeedWork.settle();
    d.step("tap:English (US)");
    d.step("tap:OK");
    FeedWork.settle();
    d.step("tap:Video");
    FeedWork.settle();
    assertNotNull(d.find(d.root(), "Music"));
    d.step("tap:Street band plays the harbour festival");
    FeedWork.settle();
    assertTrue(d.current() instanceof VideoDetailActivity);
    d.print("video");
    assertNotNull(d.find(d.root(), "Street band plays the harbour festival"));
    assertNotNull(d.find(d.root(), "Choir rehearsal in the old church"));
  }
}
