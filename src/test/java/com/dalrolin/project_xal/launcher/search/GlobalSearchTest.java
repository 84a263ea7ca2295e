package com.dalrolin.project_xal.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import com.dalrolin.xallauncher.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
  /** The view showing text in the search panel, once the app's worker threads have answered (at most 5 s). */
  static View await(Device d, String text) throws InterruptedException {
    View panel = d.current().findViewById(R.id.g_search_container);
    for (int i = 0; i < 100 && d.find(panel, text) == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    return d.find(panel, text);
  }

  @Test
  public void searchBarOpensGlobalSearchWithAppsAndSuggestionsAsOneTypes() throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    d.agree();
    d.step("tap:#search_bar");
    assertEquals(View.VISIBLE, d.current().findViewById(R.id.g_search_container).getVisibility());
    d.step("type:Cam");
    assertNotNull(await(d, "Camera"));
    d.step("type:wea");
    assertNotNull(await(d, "weather today"));
    assertNull(d.find(d.root(), "Camera"));
    d.step("back");
    assertEquals(View.GONE, d.current().findViewById(R.id.g_search_container).getVisibility());
  }
}
