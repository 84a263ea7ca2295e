package com.lanvavik.discovery.pub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import app.launcher.DiscoveryIconView;
import com.dalrolin.xallauncher.discovery.LauncherWebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In its own class: a fresh JVM, so the agreement is tapped through and the radar's settings singletons read this test's server. */
@RunWith(RobolectricTestRunner.class)
public class HolographSceneActivityVideoTest {

  /** Picking the video scan scans the video server's radar videos; a tapped video marker opens its page (jobs 61, 62). */
  @Test
  public void aVideoMarkerOpensItsPage() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    d.agree();
    d.step("tap:Program discover card");
    d.step("tap:Search support video search");
    View marker = null;
    for (int i = 0; i < 200 && marker == null; i++) {
      d.step("wait:100");
      marker = marker(d.root());
    }
    assertNotNull("no video marker on the radar", marker);
    marker.performClick();
    d.follow();
    assertTrue(d.current() instanceof LauncherWebActivity);
    WebView web = (WebView) marker(d.root(), WebView.class);
    assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/page/\\d+"));
  }

  private static View marker(View v) {
    return marker(v, DiscoveryIconView.class);
  }

  private static View marker(View v, Class<?> type) {
    if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = marker(((ViewGroup) v).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
