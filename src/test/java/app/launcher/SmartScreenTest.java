package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrolin.project_xal.launcher.performance.battery.BatteryOptimizationActivity;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;
import com.velsania.incubator.news.home.activity.HomeActivity;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import stubserver.FeedServer;

/** The smart screen: a swipe to the right on the home page shows the page left of it, with its cards. */
@RunWith(RobolectricTestRunner.class)
public class SmartScreenTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** Each test is a new start of the app: the news card's store, a process singleton, starts empty. */
  @Before
  public void newProcess() throws ReflectiveOperationException {
    Field instance = NewsRepository.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  @Test
  public void swipingRightFromHomeShowsTheSmartScreen() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    Workspace workspace = ((Launcher) d.current()).getWorkspace();
    int smartPage = workspace.getPageIndexForScreenId(LorvoViaController.SCREEN_ID);
    assertEquals(smartPage + 1, workspace.getCurrentPage());

    d.step("swipe:right");
    d.step("wait:1000"); // the page's scroll runs to its end; a frame after, the page is current
    d.step("wait:100");

    assertEquals(smartPage, workspace.getCurrentPage());
    View cards = d.find(workspace.getScreenWithId(LorvoViaController.SCREEN_ID), "#smart_screen_card_list");
    assertTrue(cards.isShown());
  }

  @Test
  public void theSmartScreenShowsTheNewsCardWithTheFeedsNews() throws IOException {
    Device d = new Device(RuntimeEnvironment.getApplication());
    TextView title = showNewsCard(d);
    assertTrue(d.find(d.root(), "#ll_news_content").isShown());
    String news = new String(Files.readAllBytes(FeedServer.DATA.toPath().resolve("news.json")), StandardCharsets.UTF_8);
    assertTrue(title.getText().length() > 0 && news.contains("\"title\": \"" + title.getText() + "\""));
  }

  @Test
  public void theNewsCardsTopicPanelSavesThePickedTopic() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    showNewsCard(d);
    // the topics button on the news card, a topic, then Done
    d.step("tap:#title_bar_right_image");
    d.step("tap:Sports");
    d.step("tap:Done");
    assertEquals("103", NewsTagPrefs.getNewsCategoryId(d.current(), NewsPrefs.getCountryAndLang(d.current())));
  }

  @Test
  public void theNewsCardsRefreshShowsTheFeedsNewNews() throws IOException {
    Device d = new Device(RuntimeEnvironment.getApplication());
    String before = showNewsCard(d).getText().toString();
    // the feed now leads with newer stories, one a story of each category: a server on that data
    File data = tmp.newFolder("feeds");
    for (File f : FeedServer.DATA.listFiles()) {
      if (f.isFile()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
    }
    JSONArray news = JSON.parseArray(new String(Files.readAllBytes(new File(data, "news.json").toPath()), StandardCharsets.UTF_8));
    JSONArray newer = new JSONArray();
    for (int i = 0; i < news.size(); i++) {
      JSONObject story = (JSONObject) news.getJSONObject(i).clone();
      story.put("id", story.getLongValue("id") + 1000);
      story.put("title", "Update: " + story.getString("title"));
      newer.add(story);
    }
    newer.addAll(news);
    Files.write(new File(data, "news.json").toPath(), newer.toJSONString().getBytes(StandardCharsets.UTF_8));
    FeedServer.startForApp(data);

    d.step("tap:Refresh");
    d.step("wait:1000");
    TextView title = (TextView) d.await("#text_title");
    assertEquals("Update: " + before, title.getText().toString());
  }

  @Test
  public void theNewsCardsMoreNewsOpensTheNewsHome() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    showNewsCard(d);
    d.step("tap:More news");
    assertTrue(d.current() instanceof HomeActivity);
  }

  @Test
  public void thePerformanceCardsBatteryButtonOpensTheBatterySaver() {
    Device d = onSmartScreen();
    d.step("tap:#btn_battery");
    assertTrue(d.current() instanceof BatteryOptimizationActivity);
  }

  @Test
  public void aNoteSavedFromItsCardShowsOnTheCard() {
    Device d = onSmartScreen();
    // the sixth card, the note card, still empty
    ((RecyclerView) d.find(d.root(), "#af_recyclerview")).scrollToPosition(5);
    d.await("#note_error_hint_layout");
    d.step("tap:#note_error_hint_layout");
    d.step("type:Buy milk");
    d.step("tap:#note_card_save");
    assertTrue(d.find(d.root(), "Buy milk").isShown());
  }

  @Test
  public void theScheduleCardAsksForTheCalendarAndShowsTheSchedule() throws Exception {
    Device d = onSmartScreen();
    // down the cards to the schedule card, without calendar access yet
    ((RecyclerView) d.find(d.root(), "#af_recyclerview")).scrollToPosition(5);
    d.await("#schedule_list_error");
    d.step("tap:#schedule_list_error");
    Application app = RuntimeEnvironment.getApplication();
    ShadowActivity.PermissionsRequest asked = shadowOf(d.current()).getLastRequestedPermission();
    // the system asks the user only for permissions the app declares, and denies any other at once
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
    assertTrue(Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(asked.requestedPermissions)));
    shadowOf(app).grantPermissions(asked.requestedPermissions);
    d.current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    d.step("wait:100");
    assertNotNull(d.find(d.root(), "No events coming up"));
  }

  /** Home, then the smart screen's page. */
  private static Device onSmartScreen() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    Workspace workspace = ((Launcher) d.current()).getWorkspace();
    workspace.snapToPage(workspace.getPageIndexForScreenId(LorvoViaController.SCREEN_ID), 0);
    d.step("wait:100");
    return d;
  }

  /** Home, the smart screen, then a scroll down its cards to the third, the news card: its first news title. */
  private static TextView showNewsCard(Device d) {
    d.installApps();
    d.startServers();
    d.agreeIfAsked();
    Workspace workspace = ((Launcher) d.current()).getWorkspace();
    workspace.snapToPage(workspace.getPageIndexForScreenId(LorvoViaController.SCREEN_ID), 0);
    d.step("wait:100");
    ((RecyclerView) d.find(d.root(), "#af_recyclerview")).scrollToPosition(2);
    return (TextView) d.await("#text_title");
  }
}
