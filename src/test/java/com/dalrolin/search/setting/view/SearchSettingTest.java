/*
 * Opens global search through GlobalSearchTest.openSearch and enters search settings from the
 * engine icon. Choosing the Pages engine must make the next search load a URL ending in the
 * engine's se parameter and the query, and tapping Hot words must turn hot words off, as read back
 * through SearchSettingsImpl.
 */
package com.dalrolin.search.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import app.launcher.SearchSettingsImpl;
import com.dalrolin.project_xal.launcher.search.GlobalSearchTest;
import android.webkit.WebView;
import com.dalrolin.xallauncher.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchSettingTest {
  @Test
  public void engineChosenInSearchSettingsRunsTheNextSearch() throws Exception {
    Device d = GlobalSearchTest.openSearch();
    d.step("tap:#search_engine_imv");
    assertTrue(d.current() instanceof SearchSettingActivity);
    d.step("tap:Pages");
    d.step("type:weather");
    d.step("tap:#search_tools");
    WebView web = d.current().findViewById(R.id.search_browser_view);
    // The loaded URL is the assertion message, so a failure shows it; only the path and query tail
    // are compared, not the host.
    assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/web/search?se=pages&q=weather"));
  }

  @Test
  public void theSwitchNamedHotWordsTurnsHotWordsOff() throws Exception {
    Device d = GlobalSearchTest.openSearch();
    d.step("tap:#search_engine_imv");
    d.step("tap:Hot words");
    // SearchSettingsImpl is built on the current activity to read the stored setting after the
    // tap.
    assertFalse(new SearchSettingsImpl(d.current()).isHotwordEnabled());
  }
}
