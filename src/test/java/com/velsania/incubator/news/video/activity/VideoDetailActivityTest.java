package com.velsania.incubator.news.video.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import com.velsania.incubator.news.FeedWork;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

  /** A video in the Video tab opens its page: the player and the video's title. */
  @Test
  public void aVideoOpensInItsPlayerWithItsTitle() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    FeedWork.openNews(d);
    FeedWork.tab(d, "Video");
    assertNotNull(d.find(d.root(), "Music"));
    d.step("tap:Street band plays the harbour festival");
    FeedWork.settle();
    assertTrue(d.current() instanceof VideoDetailActivity);
    assertNotNull(d.find(d.root(), "Street band plays the harbour festival"));
    // the player, a stand-in for the web player, with its play control
    assertNotNull(d.find(d.root(), "#video_pane_flyt"));
    assertNotNull(d.find(d.root(), "Play"));
  }
}
