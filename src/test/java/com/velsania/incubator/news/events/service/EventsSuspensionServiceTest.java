/*
 * Serves the feed from a copy of the stub server's data in which the headline campaign ended a
 * minute ago, then opens the news home and picks its language. It checks that a broadcast time
 * tick clears the stored campaign end time. The assertion that the end time is not -1 after the
 * feed loads is what makes the final check meaningful.
 */
package com.velsania.incubator.news.events.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.launcher.Device;
import android.app.Application;
import android.content.Intent;
import app.launcher.ContentSettings;
import com.velsania.incubator.news.FeedWork;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class EventsSuspensionServiceTest {

  /** The news home starts the service; the system's minute tick drops a headline campaign that has ended. */
  @Test
  public void theMinuteTickDropsAnEndedHeadlineCampaign() throws IOException {
    // the feed's data with its headline campaign ended a minute ago
    File data = Files.createTempDirectory("feeds").toFile();
    // Files are copied so campaigns.json can be edited. Subdirectories are linked to the originals
    // instead of being copied.
    for (File f : FeedServer.DATA.listFiles()) {
      if (f.isFile()) Files.copy(f.toPath(), new File(data, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
      else Files.createSymbolicLink(new File(data, f.getName()).toPath(), f.getAbsoluteFile().toPath());
    }
    File campaigns = new File(data, "campaigns.json");
    // The replace only changes the file if it holds exactly this text. Otherwise the file is
    // written back unchanged, the campaign stays running and the last assertion fails. The offsets
    // are in seconds: -60 means the campaign ended a minute ago, and 604800 would have been a week
    // ahead.
    Files.write(campaigns.toPath(), new String(Files.readAllBytes(campaigns.toPath()), "UTF-8")
        .replace("\"starts_in\": -3600, \"ends_in\": 604800, \"campaign_ends_in\": 604800",
            "\"starts_in\": -3600, \"ends_in\": -60, \"campaign_ends_in\": -60").getBytes("UTF-8"));
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    d.startServers();
    // Called after startServers, with the edited copy as the data the feed is served from.
    FeedServer.startForApp(data);
    d.agree();
    d.step("tap:Newspage");
    FeedWork.settle();
    d.step("tap:English (US)");
    d.step("tap:OK");
    FeedWork.settle();
    // The feed load stored an end time even though the campaign has already ended. -1 stands for
    // no stored campaign.
    assertNotEquals(-1, ContentSettings.getButtonCampaignEndTime(app));

    app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
    FeedWork.settle();
    assertEquals(-1, ContentSettings.getButtonCampaignEndTime(app));
  }
}
