package com.telderix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import app.launcher.R;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import app.launcher.BaseVideoSurfaceView;
import app.launcher.ProxyCacheManager;
import app.launcher.SettingsPrefs;
import app.launcher.VideoFileStore;
import com.telderix.display.activity.PhoneCallActivity;
import android.provider.Settings;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.launcher.CallShowReportDialog;
import org.robolectric.shadows.ShadowDialog;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The call-show catalogue lists the server's videos and one opens its detail; applying it without the
 * permissions it needs: the explanation, then the system's requests, step by step; with them, the
 * video is downloaded and set for calls, and a ringing phone's call screen plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallShowPermissionGuideTest {

  /** The video cache's proxy and the call-state listener outlive a test's application in this JVM: each test's application makes its own. */
  @Before
  public void freshVideoCache() {
    ReflectionHelpers.setField(ProxyCacheManager.getInstance(), "proxyServer", null);
    ReflectionHelpers.setStaticField(app.launcher.PhoneStateHelper.class, "listening", false);
    ReflectionHelpers.setStaticField(app.launcher.PhoneCallMonitor.class, "instance", null);
  }

  /** The call-show catalogue, opened by its deep link over the home screen. */
  static Device openCatalogue() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("intent:android.intent.action.VIEW:xapus://launcher/v2/view/callshow/main");
    assertTrue(d.current() instanceof CallShowMainActivity);
    return d;
  }

  /** The call-show catalogue, past its permission prompt, then the first video's detail. */
  private static Device openFirstVideo() throws Exception {
    Device d = openCatalogue();
    if (d.find(d.root(), "Cancel") != null) d.step("tap:Cancel"); // the permission prompt, when any is missing
    ArrayList<View> videos = new ArrayList<>();
    d.await(() -> {
      videos.clear();
      Device.collect(d.root(), R.id.video_list_item_image, videos);
      return videos.size() == 3;
    });
    View item = videos.get(0);
    while (!item.isClickable()) item = (View) item.getParent();
    item.performClick();
    d.follow();
    assertTrue(d.current() instanceof VideoDetailActivity);
    return d;
  }

  @Test
  public void allowAsksForThePhoneAndContactsPermissionsThenForNotificationAccessThenTheOverlay() throws Exception {
    Device d = openFirstVideo();
    Activity detail = d.current();
    d.step("tap:#detail_apply_btn_view");
    assertTrue(d.find(d.root(), "Call show needs permissions") != null);
    d.step("tap:Allow");
    ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
    List<String> permissions = Arrays.asList(asked.requestedPermissions);
    assertTrue(permissions.contains(Manifest.permission.CALL_PHONE));
    assertTrue(permissions.contains(Manifest.permission.READ_CONTACTS));

    d.step("allow");
    d.step("wait:600");
    // the system's notification-access screen, with the app's guide over it (600 ms later)
    assertTrue(d.current() instanceof CallShowNotificationGuideActivity);
    // access given while the guide's hand animation restarts itself: the overlay's request and guide follow
    d.step("allow");
    d.step("wait:600");
    assertTrue(d.current() instanceof CallShowDrawOverAppGuideActivity);
    // the overlay allowed with that guide in front: the answer goes to the detail, which applies the video
    d.step("allow");
    assertEquals("Apply success", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void applyingAVideoDownloadsItAndSetsItForCalls() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
    Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
        app.getPackageName() + "/com.lib.notification.service.NLService");
    ShadowSettings.setCanDrawOverlays(true);
    Device d = openFirstVideo();
    d.step("tap:#detail_apply_btn_view"); // the preview's surface, made as the screen shows, streams the video through the app's cache
    d.await(() -> SettingsPrefs.getCurrentVideoId(app) > 0);
    assertTrue(VideoFileStore.getVideoFile(app, (int) SettingsPrefs.getCurrentVideoId(app)).isFile());

    // a call rings: the call screen plays the chosen video
    d.step("ring:5550123");
    assertTrue(d.current() instanceof PhoneCallActivity);
    ArrayList<View> players = new ArrayList<>();
    players(d.current().getWindow().getDecorView(), players);
    assertEquals(1, players.size());
  }

  @Test
  public void theMenusReportItemOpensTheReportForm() throws Exception {
    Device d = openFirstVideo();
    d.step("tap:#video_detail_menu_iv");
    d.step("wait:300"); // the menu grows in
    // a finger on the menu's report item, lifted a moment later
    View report = d.find(d.root(), "#video_detail_report_view");
    int[] xy = new int[2];
    report.getLocationInWindow(xy);
    float x = xy[0] + report.getWidth() / 2f;
    float y = xy[1] + report.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    d.root().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    d.step("wait:300");
    d.root().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    d.step("wait:50");
    Dialog form = ShadowDialog.getLatestDialog();
    assertTrue(form instanceof CallShowReportDialog && form.isShowing());
  }

  private static void players(View v, ArrayList<View> out) {
    if (v instanceof BaseVideoSurfaceView) out.add(v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) players(g.getChildAt(i), out);
    }
  }
}
