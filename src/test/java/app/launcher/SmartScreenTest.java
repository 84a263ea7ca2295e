package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import akata.ohio.v7.appcompat.Device;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;
import com.velsania.incubator.news.home.activity.HomeActivity;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
