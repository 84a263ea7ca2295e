package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.ellalor.activity.EllalorBrowserView;
import org.ellalor.activity.WebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * WebActivity's own part: the page its "url" extra names, and the back key walking the page's
 * history. Nothing in the program starts WebActivity (its starter was in the missing web SDK), so
 * it is opened with that extra, as that starter would. (The plug-in calls are tested on the page
 * the program opens, in HolographSceneActivityVideoTest.)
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
  public void backGoesBackInThePageBeforeClosingIt() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.agreeIfAsked();
    openPage(d);
    Activity page = d.current();
    WebView webView = webView(d);
    shadowOf(webView).pushEntryToHistory(PAGE); // the page, then a link followed in it
    shadowOf(webView).pushEntryToHistory(PAGE + "#next");

    d.back();
    assertEquals(1, shadowOf(webView).getGoBackInvocations());
    assertFalse(page.isFinishing());
    d.back();
    assertTrue(page.isFinishing());
  }
}
