package com.velsania.incubator.news.events.service;

import static org.junit.Assert.assertEquals;

import akata.ohio.v7.appcompat.Device;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import com.velsania.incubator.news.FeedWork;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsSuspensionServiceTest {

  /** The news home starts the service; the system's minute tick after the headline campaign ends hides its icon. */
  @Test
  public void theMinuteTickAfterTheHeadlineCampaignEndsHidesItsIcon() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    d.agree();
    d.step("tap:Newspage");
    FeedWork.settle();
    d.step("tap:English (US)");
    d.step("tap:OK");
    FeedWork.settle();
    // the campaign icon beside the tabs (id 4); the feed server's headline campaign runs a week
    View icon = d.current().findViewById(4);
    assertEquals(View.VISIBLE, icon.getVisibility());

    SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(8));
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
    FeedWork.settle();
    assertEquals(View.GONE, icon.getVisibility());
  }
}
