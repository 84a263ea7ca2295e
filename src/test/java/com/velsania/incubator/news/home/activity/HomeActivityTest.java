/*
 * Exercises the news home on the stub feed. It covers the language list on first open, the bottom
 * tabs, paging and refreshing the News list, the remembered language, and a campaign icon after a
 * language change. FeedWork.settle follows each step that sets off feed loading, so the assertions
 * see loaded lists and not an empty frame.
 */
package com.velsania.incubator.news.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.velsania.incubator.news.FeedWork;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  @Test
  public void newspageIconOpensTheFeedWithItsTabsChannelsAndRefresh() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:Newspage");
    FeedWork.settle();
    assertTrue(d.current() instanceof HomeActivity);
    // the feed server's channels, one per language of the first country
    assertNotNull(d.find(d.root(), "Español (US)"));
    d.step("tap:English (US)");
    d.step("tap:OK");
    FeedWork.settle();
    for (String tab : new String[] {"Buzz", "Video", "News"}) assertNotNull(tab, d.find(d.root(), tab));
    // Buzz opens first on its first category
    assertNotNull(d.find(d.root(), "Funny"));
    assertNotNull(d.find(d.root(), "Dog learns to open the fridge"));

    FeedWork.tab(d, "News");
    assertNotNull(d.find(d.root(), "World"));
    RecyclerView top = FeedWork.listOf(d, "City library opens a new reading room");
    // The News list's first page holds four stories. The drag below fetches the next page.
    assertEquals(4, top.getAdapter().getItemCount());
    // pulling it up at its end appends the next page, each story once
    FeedWork.drag((View) top.getParent(), -400);
    java.util.List<Long> ids = new java.util.ArrayList<>();
    for (app.launcher.NewsBase n : ((app.launcher.NewsAdapter) top.getAdapter()).getItems()) ids.add(n.getId());
    // The appended page adds 1005 and 1006. A story delivered twice would show its id twice in
    // this list.
    assertEquals(java.util.Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L), ids);
    // pulling it down at its top refreshes it
    d.step("wait:3000");
    // The banner must be absent before the pull, so that its presence afterwards can only come
    // from the refresh.
    assertNull(d.find(d.root(), "4 new stories"));
    FeedWork.drag((View) top.getParent(), 400);
    assertNotNull(d.find(d.root(), "4 new stories"));
  }

  @Test
  public void storiesAppendedAtTheEndAreNumberedAfterTheShownOnes() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    FeedWork.openNews(d);
    FeedWork.tab(d, "News");
    RecyclerView list = FeedWork.listOf(d, "City library opens a new reading room");
    FeedWork.drag((View) list.getParent(), -400);
    java.util.List<Integer> positions = new java.util.ArrayList<>();
    for (app.launcher.NewsBase n : ((app.launcher.NewsAdapter) list.getAdapter()).getItems()) positions.add(n.getAbsPosition());
    // Positions continue from the four shown stories: the appended two get 4 and 5 and do not
    // restart at 0.
    assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4, 5), positions);
  }

  @Test
  public void theLanguageChosenOnceIsNotAskedAgain() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    FeedWork.openNews(d);
    // Back leaves the news home. Reopening it from the Newspage icon must land straight on the
    // feed, without the language list.
    d.step("back");
    d.step("tap:Newspage");
    FeedWork.settle();
    assertTrue(d.current() instanceof HomeActivity);
    assertNull(d.find(d.root(), "Español (US)"));
    assertNotNull(d.find(d.root(), "Buzz"));
  }

  @Test
  public void aRunningHeadlineCampaignLeavesTheListItsRoom() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    FeedWork.openNews(d);
    // Switches the news language to Español (US) through the settings' language page, where #ok_iv
    // confirms the choice.
    for (String s : new String[] {"tap:Settings", "tap:News language", "tap:Español (US)", "tap:#ok_iv"}) d.step(s);
    FeedWork.settle();
    // the US campaign's icon shows in the bottom bar beside the Humor list's stories
    assertEquals(View.VISIBLE, d.current().findViewById(4).getVisibility());
    assertNotNull(d.find(d.root(), "La biblioteca abre una nueva sala"));
  }
}
