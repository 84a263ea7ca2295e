package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.FeedServer;

/** The smart screen: a swipe to the right on the home page shows the page left of it, with its cards. */
@RunWith(RobolectricTestRunner.class)
public class SmartScreenTest {
  @Test
  public void swipingRightFromHomeShowsTheSmartScreen() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    d.agreeIfAsked();
    Workspace workspace = ((Launcher) d.current()).getWorkspace();
    int smartPage = workspace.getPageIndexForScreenId(LorvoViaController.SCREEN_ID);
    assertEquals(smartPage + 1, workspace.getCurrentPage());

    int w = workspace.getWidth();
    int y = workspace.getHeight() / 3;
    long start = SystemClock.uptimeMillis();
    for (int i = 0; i <= 8; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      MotionEvent e = MotionEvent.obtain(start, start + i * 10, action, w * i / 8, y, 0);
      workspace.dispatchTouchEvent(e);
      e.recycle();
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // the frames that run the page's scroll to its end
    workspace.computeScroll();
    workspace.computeScroll();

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
