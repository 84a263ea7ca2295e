/*
 * Drives the browser's menu after a search from the home screen's bar: clearing data, adding a
 * bookmark, and downloading a file with and without storage. The tests share the Device and
 * WebView that openBrowser sets, so each test calls it first. Downloads go to the page server's
 * /files/site.png through a shadowed DownloadManager. The full download test follows one file from
 * confirmation through enqueue, the completion broadcast and the downloads list to deletion.
 */
package org.solrirel.searchbrowsermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import app.launcher.BrowserDownloadTask;
import app.launcher.BrowserDownloadTaskManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.dalrolin.xallauncher.R;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserMenuTest {
  /**
   * Set by openBrowser and null until a test calls it.
   */
  private Device d;
  private WebView web;

  /** Searches from the home screen's search bar, as a finger does (touch mode: no default focus). */
  private void openBrowser() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    d = Device.onHomeScreen(app);
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    d.step("tap:#search_bar");
    d.step("type:weather");
    d.step("tap:#search_tools");
    web = d.current().findViewById(R.id.search_browser_view);
  }

  @Test
  public void clearDataFromTheMenuClearsTheBrowserCache() throws Exception {
    openBrowser();
    d.step("tap:#menu_layout");
    d.step("tap:Clear browsing data");
    d.step("tap:#delete_btn");
    assertTrue(shadowOf(web).wasClearCacheCalled());
  }

  @Test
  public void addBookmarkFromTheMenuListsThePageInBookmarks() throws Exception {
    openBrowser();
    // The loaded search URL, which the bookmark list must show afterwards.
    String url = web.getUrl();
    // The page engine's callbacks, which Robolectric's WebView does not make.
    android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
    // The calls come in a page load's order, start, history update, finish, so the browser has
    // seen the page load through before Add bookmark is tapped.
    client.onPageStarted(web, url, null);
    client.doUpdateVisitedHistory(web, url, false);
    client.onPageFinished(web, url);
    d.step("tap:#menu_layout");
    d.step("tap:Add bookmark");
    // The menu button drops taps within 300 ms of the last one, by the wall clock.
    Thread.sleep(400);
    d.step("tap:#menu_layout");
    d.step("tap:Bookmarks");
    // await waits until the URL's text appears in the bookmarks list.
    assertNotNull(d.await(url));
  }

  @Test
  @Config(shadows = DeviceDownloadManager.class)
  public void aConfirmedDownloadIsEnqueuedToldWhenCompleteAndListed() throws Exception {
    openBrowser();
    // A device's shared storage: mounted, with room (Robolectric's has none).
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Registers 1000 blocks as total, free and available for the storage directory, so a
    // free-space check finds room.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    Application app = RuntimeEnvironment.getApplication();
    // offerDownload raises the confirmation dialog, and #btn_right confirms it.
    String url = offerDownload();
    d.step("tap:#btn_right");
    assertEquals("Download started", toast());
    // The request is enqueued on the app's worker thread.
    List<BrowserDownloadTask> tasks = BrowserDownloadTaskManager.getInstance().getActiveTasks();
    // Polls up to 200 times at 10 ms, about two seconds, for the id to leave -1. If it never does,
    // the request lookup below fails.
    for (int i = 0; i < 200 && tasks.get(0).getDownloadId() == -1; i++) Thread.sleep(10);
    long id = tasks.get(0).getDownloadId();
    ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    assertEquals(url, shadowOf(dm.getRequest(id)).getUri().toString());

    // The broadcast carries the enqueued id, the one the app's task holds.
    app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    d.follow();
    assertEquals("Download complete", toast());
    // The finished task leaves the active list, and no receiver for completion broadcasts is left
    // registered.
    assertTrue(tasks.isEmpty());
    assertTrue(shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    d.step("tap:#menu_layout");
    d.step("tap:Downloads");
    assertNotNull(d.await("site.png"));
    // The list shows today's date in dd/MM/yyyy form.
    assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
        ((TextView) d.find(d.root(), "#download_time")).getText().toString());
    d.tap("site.png");
    // Tapping the entry opens the file by the DownloadManager content URI built from its id.
    assertEquals("content://downloads/my_downloads/" + id, shadowOf(app).getNextStartedActivity().getDataString());
    // Edit mode, the select control and delete remove the one entry, leaving the empty-list text.
    d.step("tap:#edit_btn_layout");
    d.step("tap:#select_btn_layout");
    d.step("tap:#delete_btn_layout");
    assertNotNull(d.find(d.root(), "No downloads"));
    // Removal from the DownloadManager is polled for up to about two seconds, as it is not done by
    // the time the list empties.
    for (int i = 0; i < 200 && dm.getRequest(id) != null; i++) Thread.sleep(10);
    assertNull(dm.getRequest(id));
  }

  @Test
  public void withoutStorageNothingIsEnqueuedAndARepeatedOfferIsIgnored() throws Exception {
    openBrowser();
    // With storage removed, the confirmed download must be refused with a toast and leave no task
    // behind.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    offerDownload();
    d.step("tap:#btn_right");
    assertEquals("No storage available", toast());
    assertTrue(BrowserDownloadTaskManager.getInstance().getActiveTasks().isEmpty());
    // The same file again within two seconds: no second dialog.
    offerDownload();
    assertNull(d.find(d.root(), "#btn_right"));
  }

  /**
   * A link to a file of the page server, as the page engine treats a response it does not show:
   * its headers go to the download listener. Returns the link.
   */
  private String offerDownload() throws Exception {
    String url = RuntimeEnvironment.getApplication().getSharedPreferences("search_protocol_sp", Context.MODE_PRIVATE)
        .getString("search_protocol_server", null) + "/files/site.png";
    // A real request to the page server supplies the headers that the listener would get from a
    // page engine.
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    shadowOf(web).getDownloadListener().onDownloadStart(url, web.getSettings().getUserAgentString(),
        c.getHeaderField("Content-Disposition"), c.getContentType(), c.getContentLengthLong());
    c.disconnect();
    // follow lets the dialog raised by the listener come up before the link is returned.
    d.follow();
    return url;
  }

  /** The text of the app's last toast (a custom view). */
  private static CharSequence toast() {
    // The toast uses a custom view, so its text is read from that view's toast_text field.
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
  }
}
