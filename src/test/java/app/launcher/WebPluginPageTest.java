package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.ellalor.account.ui.view.LoginActivity;
import org.ellalor.activity.EllalorBrowserView;
import org.ellalor.activity.WebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page opened in WebActivity calls the account and reward plug-ins through its "chaos"
 * bridge. Nothing in the program starts WebActivity (its starter was in the missing web SDK), so
 * the page is opened with its "url" extra, as that starter would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPluginPageTest {
  private static final String PAGE = "http://127.0.0.1:1/reward.html";

  /** Opens the plug-in page on the device and lets it finish loading; its bridge, as the page calls it. */
  static WebViewPlugin.Bridge openPage(Device d) {
    d.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), WebActivity.class.getName())
        .putExtra("url", PAGE));
    WebView webView = webView(d);
    ShadowWebView page = shadowOf(webView);
    assertEquals(PAGE, page.getLastLoadedUrl());
    page.getWebViewClient().onPageFinished(webView, PAGE);
    return (WebViewPlugin.Bridge) page.getJavascriptInterface("chaos");
  }

  private static WebView webView(Device d) {
    ViewGroup content = d.current().findViewById(android.R.id.content);
    return ((EllalorBrowserView) content.getChildAt(0)).getWebView();
  }

  @Test
  public void thePageCallsTheAccountAndRewardPlugins() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    AppShareTest.agreeIfAsked(d);
    WebViewPlugin.Bridge bridge = openPage(d);

    // the answer comes back into the page once it has loaded
    bridge.exec("AccountPlugin", "isLogin", "{}", "cb1");
    shadowOf(Looper.getMainLooper()).idle();
    String script = shadowOf(webView(d)).getLastEvaluatedJavascript();
    assertTrue(script, script.contains("cb1") && script.contains("false"));

    // an invite share before sign-in goes to the sign-in screen, which keeps what was to be shared
    bridge.exec("RewardPlugin", "share",
        "{\"sharePackage\":\"sms\",\"shareTitle\":\"Hi\",\"shareContent\":\"Join us\"}", "cb2");
    d.follow();
    assertEquals(LoginActivity.class, d.current().getClass());
    assertEquals("sms", d.current().getIntent().getStringExtra("_target_pkg"));
    assertEquals("Join us", d.current().getIntent().getStringExtra("share_content"));
    d.back();
    d.follow();
    assertEquals(WebActivity.class, d.current().getClass());

    // the page's sign-in opens the sign-in screen
    bridge.exec("AccountPlugin", "login", "{}", "cb3");
    d.follow();
    assertEquals(LoginActivity.class, d.current().getClass());
  }
}
