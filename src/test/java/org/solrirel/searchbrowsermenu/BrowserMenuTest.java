package org.solrirel.searchbrowsermenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.dalrolin.xallauncher.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solrirel.searchprotocol.SearchProtocolService;

@RunWith(RobolectricTestRunner.class)
public class BrowserMenuTest {
  private Device d;
  private WebView web;

  /** Searches from the home screen's search bar, as a finger does (touch mode: no default focus). */
  private void openBrowser() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    d = new Device(app);
    d.installApps();
    d.startServers();
    d.agreeIfAsked();
    d.serveBinding(new Intent(app, SearchProtocolService.class).setAction("bind_search_service"));
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    d.step("tap:#search_bar");
    d.step("type:weather");
    d.step("tap:#search_tools");
    web = d.current().findViewById(R.id.search_browser_view);
  }

  @Test
  public void clearDataFromTheMenuClearsTheBrowserCache() throws Exception {
    openBrowser();
    d.step("tap:#menu_layout");
    d.step("tap:Clear browsing data");
    d.step("tap:#delete_btn");
    assertTrue(shadowOf(web).wasClearCacheCalled());
  }

  @Test
  public void addBookmarkFromTheMenuListsThePageInBookmarks() throws Exception {
    openBrowser();
    String url = web.getUrl();
    // The page engine's callbacks, which Robolectric's WebView does not make.
    android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
    client.onPageStarted(web, url, null);
    client.doUpdateVisitedHistory(web, url, false);
    client.onPageFinished(web, url);
    d.step("tap:#menu_layout");
    d.step("tap:Search add bookmark");
    // The menu button drops taps within 300 ms of the last one, by the wall clock.
    Thread.sleep(400);
    d.step("tap:#menu_layout");
    d.step("tap:Bookmarks");
    assertNotNull(d.await(url));
  }
}
