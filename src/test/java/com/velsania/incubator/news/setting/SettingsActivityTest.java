/*
 * Opens the news settings from the feed and checks that the quick-view switch is written to the
 * contentsdk preferences. It then changes the language to English (India) and checks that the
 * reloaded feed shows that edition's categories.
 */
package com.velsania.incubator.news.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import android.app.Application;
import android.content.Context;
import com.velsania.incubator.news.FeedWork;
import com.velsania.incubator.news.home.activity.HomeActivity;
import com.velsania.incubator.news.language.activity.LanguageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  /** The news settings keep the quick-view switch and change the news language, which reloads the feed. */
  @Test
  public void quickViewIsKeptAndAnotherLanguageReloadsTheFeed() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    FeedWork.openNews(d);
    d.step("tap:Settings");
    assertTrue(d.current() instanceof SettingsActivity);
    d.step("tap:#quick_switch");
    // The read defaults to false, so true can only come from the tap.
    assertTrue(app.getSharedPreferences("contentsdk", Context.MODE_PRIVATE).getBoolean("quick_view", false));

    // The row shows the current language, English (US), and tapping it opens the language list.
    d.step("tap:English (US)");
    assertTrue(d.current() instanceof LanguageActivity);
    d.step("tap:English (India)");
    d.step("tap:#ok_iv");
    FeedWork.settle();
    assertTrue(d.current() instanceof HomeActivity);
    // the Indian edition's categories
    FeedWork.tab(d, "News");
    assertNotNull(d.find(d.root(), "Cricket"));
  }
}
