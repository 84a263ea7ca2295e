/*
 * Starts on the home screen and checks the theme centre's tab pager. The Theme icon opens it on
 * page 0, and the Wallpapers, Videos and Mine tabs move it to 1, 2 and 3; the Wallpaper icon opens
 * it on page 1. With the ad provider set to null no Videos tab may appear, and the earlier
 * provider is restored in a finally block so later tests in this JVM still have it.
 */
package com.elbelix.customize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.launcher.AdProviderHolder;
import app.launcher.Device;
import app.launcher.R;
import androidx.viewpager.widget.ViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's Theme and Wallpaper icons open the theme centre on their tabs. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCentreTest {

  private Device home() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    return d;
  }

  /**
   * Reads the current index of the pager in whichever activity is shown now.
   */
  private static int page(Device d) {
    return ((ViewPager) d.current().findViewById(R.id.theme_ui_view_pager)).getCurrentItem();
  }

  @Test
  public void themeAndWallpaperIconsOpenTheCentreOnTheirTabs() {
    Device d = home();
    d.step("tap:Theme");
    assertTrue(d.current() instanceof ThemeMainActivity);
    assertEquals(0, page(d));
    d.step("tap:Mine");
    assertEquals(3, page(d));
    d.step("tap:Videos");
    assertEquals(2, page(d));
    d.step("tap:Wallpapers");
    assertEquals(1, page(d));
    // Back on the home screen, so the Wallpaper icon tapped next is the home screen's.
    d.step("home");
    d.step("tap:Wallpaper");
    assertEquals(1, page(d));
  }

  @Test
  public void withoutAnAdProviderTheCentreShowsNoVideosTab() {
    Device d = home();
    AdProviderHolder.AdProvider provider = AdProviderHolder.getProvider();
    AdProviderHolder.setProvider(null); // no ad provider registered, as when the account module fails to start
    try {
      d.step("tap:Theme");
      assertNull(d.find(d.root(), "Videos"));
    } finally {
      // Restored even when the assertion fails, since the holder is static and outlives this test.
      AdProviderHolder.setProvider(provider);
    }
  }
}
