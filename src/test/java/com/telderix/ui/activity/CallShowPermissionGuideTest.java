package com.telderix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import akata.ohio.v7.appcompat.R;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The call-show catalogue lists the server's videos and one opens its detail; applying it without the
 * permissions it needs: the explanation, then the system's requests, step by step.
 */
@RunWith(RobolectricTestRunner.class)
public class CallShowPermissionGuideTest {

  /** The catalogue is fetched on a background thread (at most 5 s). */
  private static void await(Device d, BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      d.follow();
    }
    assertTrue(done.getAsBoolean());
  }

  private static void collect(View v, int id, ArrayList<View> out) {
    if (v.getId() == id && v.isShown()) out.add(v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
    }
  }

  @Test
  public void allowAsksForThePhoneAndContactsPermissionsThenForNotificationAccess() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    d.startServers();
    d.agree();
    d.step("intent:android.intent.action.VIEW:xapus://launcher/v2/view/callshow/main");
    assertTrue(d.current() instanceof CallShowMainActivity);
    d.step("tap:Cancel");
    ArrayList<View> videos = new ArrayList<>();
    await(d, () -> {
      videos.clear();
      collect(d.root(), R.id.video_list_item_image, videos);
      return videos.size() == 3;
    });
    View item = videos.get(0);
    while (!item.isClickable()) item = (View) item.getParent();
    item.performClick();
    d.follow();
    assertTrue(d.current() instanceof VideoDetailActivity);
    Activity detail = d.current();
    d.step("tap:#detail_apply_btn_view");
    assertTrue(d.find(d.root(), "Call show needs permissions") != null);
    d.step("tap:Allow");
    ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
    List<String> permissions = Arrays.asList(asked.requestedPermissions);
    assertTrue(permissions.contains(Manifest.permission.CALL_PHONE));
    assertTrue(permissions.contains(Manifest.permission.READ_CONTACTS));

    shadowOf(app).grantPermissions(asked.requestedPermissions);
    int[] granted = new int[asked.requestedPermissions.length];
    detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next.getAction());
  }
}
