package com.lib.notification.nc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;
import app.launcher.DefaultRecyclerCallback;
import app.launcher.RecyclerListItem;
import androidx.recyclerview.widget.RecyclerView;
import com.lib.notification.nc.view.recycler.CommonRecyclerViewForActivity;
import com.lib.notification.service.NLService;
import java.util.ArrayList;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The notification cleaner: its intro asks for notification access, the listener hides an app's
 * notification and posts the cleaner's summary, which opens the list; cleaning shows the result.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the existing case first: a case after it leaves state the first one needs
public class NotificationCleanerTest {

  /**
   * From the home screen: the cleaner's icon, its intro's start, the access guide shown; in the
   * system's settings the user gives the cleaner notification access, and the system binds it.
   * The intro, closed by the access broadcast meanwhile, is not resumed: no "not granted" toast.
   */
  public static NLService grantNotificationAccess(Device d) {
    Application app = RuntimeEnvironment.getApplication();
    d.step("tap:Notification clean");
    d.step("tap:#nc_intro_bottom_start_btn");
    d.step("wait:2000");
    d.step("allow");
    assertNotEquals("Notification access was not granted", ShadowToast.getTextOfLatestToast());
    return (NLService) d.service(new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName())).get();
  }

  @Test
  public void hidesAnAppsNotificationAndCleansIt() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    NLService listener = grantNotificationAccess(d);

    // An app posts a notification: the listener takes it out of the status bar.
    Notification mail = new Notification.Builder(app, "mail").setSmallIcon(android.R.drawable.ic_dialog_email)
        .setContentTitle("New mail").setContentText("Lunch at noon?").build();
    shadowOf(listener).addActiveNotification("org.example.mail", 7, mail);
    listener.onNotificationPosted(listener.getActiveNotifications()[0]);
    d.follow();
    assertEquals(0, listener.getActiveNotifications().length);

    // The cleaner's own notification opens the list of what it holds.
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    PendingIntent open = shadowOf(nm).getNotification(360).contentIntent;
    open.send();
    d.follow();
    assertEquals(NotificationCleanActivity.class, d.current().getClass());
    assertNotNull(d.await("Lunch at noon?"));

    d.step("tap:#notify_clean_bottom_btn");
    d.await("#ad_interstitial_close"); // the ad stand-in's interstitial placeholder, closed
    d.step("tap:#ad_interstitial_close");
    d.await("#result_title");
    assertEquals(CleanResultActivity.class, d.current().getClass());
    assertEquals("2 notifications cleaned", ((TextView) d.await("#result_header_text")).getText().toString());
  }

  @Test
  public void reloadingTheShownListChangesItsRowsOnTheMainThread() throws Exception {
    Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    CommonRecyclerViewForActivity list = new CommonRecyclerViewForActivity(page, null);
    list.setActivity(page);
    List<RecyclerListItem> held = new ArrayList<>();
    held.add(() -> 1);
    list.setCallback(new DefaultRecyclerCallback() {
      @Override public void onLoad(List<RecyclerListItem> items) { items.addAll(held); }
      @Override public RecyclerView.ViewHolder createViewHolder(Activity a, ViewGroup parent, int type) { return null; }
    });
    list.requestLoad();
    for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    held.add(() -> 1); // a second notification held, then the list reloads
    list.requestLoad();
    Thread.sleep(500); // the worker thread has loaded; the main thread has not run meanwhile
    assertEquals(1, list.getAdapter().getItemCount()); // the rows the list shows are not changed under it
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, list.getAdapter().getItemCount());
  }

  @Test
  public void removingAnOpenedRowChangesTheShownListOnTheMainThread() throws Exception {
    Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    CommonRecyclerViewForActivity list = new CommonRecyclerViewForActivity(page, null);
    list.setActivity(page);
    RecyclerListItem opened = () -> 1;
    list.setCallback(new DefaultRecyclerCallback() {
      @Override public void onLoad(List<RecyclerListItem> items) { items.add(opened); items.add(() -> 1); }
      @Override public RecyclerView.ViewHolder createViewHolder(Activity a, ViewGroup parent, int type) { return null; }
    });
    list.requestLoad();
    for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    list.removeItem(opened); // the user opened that notification's row
    Thread.sleep(500); // the worker thread has handled it; the main thread has not run meanwhile
    assertEquals(2, list.getAdapter().getItemCount()); // the rows the list shows are not changed under it
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, list.getAdapter().getItemCount());
  }
}
