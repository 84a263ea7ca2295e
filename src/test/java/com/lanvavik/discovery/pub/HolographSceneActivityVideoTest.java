package com.lanvavik.discovery.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import app.launcher.DiscoveryIconView;
import com.dalrolin.xallauncher.discovery.LauncherWebActivity;
import java.lang.reflect.Method;
import org.ellalor.account.ui.view.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** In its own class: a fresh JVM, so the agreement is tapped through and the radar's settings singletons read this test's server. */
@RunWith(RobolectricTestRunner.class)
public class HolographSceneActivityVideoTest {

  /**
   * Picking the video scan scans the video server's radar videos; a tapped video marker opens its
   * page (jobs 61, 62), which calls the account and reward plug-ins through its "chaos" bridge.
   */
  @Test
  public void aVideoMarkerOpensItsPage() throws Exception {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:Program discover card");
    d.step("tap:Videos");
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
    ShadowWebView page = shadowOf(web);
    String url = page.getLastLoadedUrl();
    assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/page/\\d+"));

    // the page has loaded: the account plug-in's answer comes back into it
    page.getWebViewClient().onPageFinished(web, url);
    Object bridge = page.getJavascriptInterface("chaos");
    exec(bridge, "AccountPlugin", "isLogin", "{}", "cb1");
    d.follow();
    String script = page.getLastEvaluatedJavascript();
    assertTrue(script, script.contains("cb1") && script.contains("false"));

    // an invite share before sign-in goes to the sign-in screen, which keeps what was to be shared
    exec(bridge, "RewardPlugin", "share",
        "{\"sharePackage\":\"sms\",\"shareTitle\":\"Hi\",\"shareContent\":\"Join us\"}", "cb2");
    d.follow();
    assertEquals(LoginActivity.class, d.current().getClass());
    assertEquals("sms", d.current().getIntent().getStringExtra("_target_pkg"));
    assertEquals("Join us", d.current().getIntent().getStringExtra("share_content"));
    d.back();
    d.follow();
    assertTrue(d.current() instanceof LauncherWebActivity);

    // the page's sign-in opens the sign-in screen
    exec(bridge, "AccountPlugin", "login", "{}", "cb3");
    d.follow();
    assertEquals(LoginActivity.class, d.current().getClass());
  }

  /** Another video asked for while the page is open (CLEAR_TOP hands the open page the new intent) loads that video. */
  @Test
  public void aSecondVideoReplacesTheOpenPage() {
    Intent first = new Intent(RuntimeEnvironment.getApplication(), LauncherWebActivity.class)
        .putExtra("extra_load_url", "http://127.0.0.1/page/1");
    ActivityController<LauncherWebActivity> page = Robolectric.buildActivity(LauncherWebActivity.class, first).setup();
    page.newIntent(new Intent(first).putExtra("extra_load_url", "http://127.0.0.1/page/2"));
    WebView web = (WebView) marker(page.get().getWindow().getDecorView(), WebView.class);
    assertEquals("http://127.0.0.1/page/2", shadowOf(web).getLastLoadedUrl());
  }

  /** Calls the bridge as the page's script does (its class is the plug-in package's own). */
  private static void exec(Object bridge, String... args) throws Exception {
    Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
    exec.setAccessible(true);
    exec.invoke(bridge, (Object[]) args);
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
