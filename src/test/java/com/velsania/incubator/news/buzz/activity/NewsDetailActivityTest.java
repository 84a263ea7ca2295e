package com.velsania.incubator.news.buzz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import com.velsania.incubator.news.FeedWork;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

  /** A story in the feed opens its page and its related stories, and shares its link. */
  @Test
  public void aStoryOpensItsPageWithRelatedStoriesAndShares() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = FeedWork.openStory("Dog learns to open the fridge");
    assertTrue(d.current() instanceof NewsDetailActivity);
    // quick view is off: the source page loads once its guide has shown for three seconds
    d.step("wait:3000");
    WebView page = (WebView) d.find(d.root(), "#content_ui_news_detail_webview");
    assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/page/1012?view=source"));
    // the other story of its category
    assertNotNull(d.find(d.root(), "Parrot greets every visitor by name"));

    d.tap("#btn_share");
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.startsWith("Dog learns to open the fridge [") && text.contains("/page/1012]"));
  }

  /** A tag below the story opens the tag's page, not a search for its text. */
  @Test
  public void aStorysTagOpensItsPage() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = FeedWork.openStory("Dog learns to open the fridge");
    d.tap("Funny");
    Intent browser = shadowOf(app).getNextStartedActivity();
    String url = browser.getStringExtra("search_browser_search_hotword");
    assertTrue(url, url.endsWith("/page/201"));
  }
}
