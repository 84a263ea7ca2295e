/*
 * Starts the in-app browser from global search and checks the URLs its WebView loads against the
 * search server address the app keeps in preferences. A typed full URL must load as typed. In
 * touch mode, the title bar's refresh button must be laid out, and the toolbar's Home must return
 * to the launcher.
 */
package org.solrirel.searchbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.search.GlobalSearchTest;
import android.content.Context;
import android.webkit.WebView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.dalrolin.xallauncher.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchBrowserTest {
  @Test
  public void searchFromGlobalSearchOpensTheBrowserOnTheEngineThenAUrl() throws Exception {
    Device d = GlobalSearchTest.openSearch();
    // Read back from the app's own preferences, so the expected URLs follow whatever address the
    // servers were given.
    String server = RuntimeEnvironment.getApplication().getSharedPreferences("search_protocol_sp", Context.MODE_PRIVATE)
        .getString("search_protocol_server", null);
    d.step("type:weather");
    d.step("tap:#search_tools");
    WebView web = d.current().findViewById(R.id.search_browser_view);
    // The query is sent with se=web, the engine used when none has been picked.
    assertEquals(server + "/web/search?se=web&q=weather", shadowOf(web).getLastLoadedUrl());
    d.step("tap:#search_bar_edittext");
    // A full URL typed into the address bar is loaded as it stands, not searched for.
    d.step("type:" + server + "/web/page?w=news");
    d.step("tap:#search_search_tv");
    assertEquals(server + "/web/page?w=news", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void theBarsShowTheirButtonsAndHomeLeavesTheBrowser() throws Exception {
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger: the field keeps no focus
    Device d = GlobalSearchTest.openSearch();
    d.step("type:weather");
    d.step("tap:#search_tools");
    assertTrue(d.find(d.root(), "Refresh").getHeight() > 0); // the title bar's
    d.step("tap:Home"); // the toolbar's
    assertTrue(d.current() instanceof LauncherActivity);
  }
}
