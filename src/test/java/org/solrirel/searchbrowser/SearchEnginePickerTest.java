/*
 * Checks that an engine taken in the browser's picker runs the next search. This holds both
 * normally and when the saved engine key is one the server no longer lists. Each test searches
 * once, focuses the address bar, opens the picker, takes Pages and searches again, expecting
 * se=pages in the URL.
 */
package org.solrirel.searchbrowser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import com.dalrolin.project_xal.launcher.search.GlobalSearchTest;
import android.webkit.WebView;
import app.launcher.SearchUtils;
import com.dalrolin.xallauncher.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchEnginePickerTest {
  @Test
  public void engineTakenInTheBrowsersPickerRunsTheNextSearch() throws Exception {
    Device d = GlobalSearchTest.openSearch();
    d.step("type:weather");
    d.step("tap:#search_tools");
    d.step("tap:#search_bar_edittext"); // the address bar, focused, offers the engines
    d.step("tap:#search_bar_engine_btn");
    assertTrue(d.current() instanceof SearchPorcessEngineActivitySearch);
    d.step("tap:Pages");
    d.step("tap:#search_search_tv");
    WebView web = d.current().findViewById(R.id.search_browser_view);
    // Only the URL's end is compared because the server address varies. The query "weather" is
    // carried over from the first search.
    assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/web/search?se=pages&q=weather"));
  }

  @Test
  public void engineTakenWhenTheSavedOneIsNoLongerOfferedRunsTheNextSearch() throws Exception {
    Device d = GlobalSearchTest.openSearch();
    d.step("type:weather");
    d.step("tap:#search_tools");
    d.step("tap:#search_bar_edittext");
    // the engine picked before is one the search server no longer lists
    SearchUtils.setEngineKey(RuntimeEnvironment.getApplication(), "gone");
    d.step("tap:#search_bar_engine_btn");
    assertTrue(d.current() instanceof SearchPorcessEngineActivitySearch);
    d.step("tap:Pages");
    d.step("tap:#search_search_tv");
    WebView web = d.current().findViewById(R.id.search_browser_view);
    assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/web/search?se=pages&q=weather"));
  }
}
