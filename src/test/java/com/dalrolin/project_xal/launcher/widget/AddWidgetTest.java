package com.dalrolin.project_xal.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrolin.xallauncher.CellLayout;
import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** A widget picked from the widget list (the long-press menu's Widgets) lands on the home screen, bound to its provider (once the user lets it bind and finishes its setup screen, where it asks), and stays there. */
@RunWith(RobolectricTestRunner.class)
public class AddWidgetTest {
  private static final ComponentName PLAYER = new ComponentName("org.example.music", "org.example.music.PlayerWidget");

  @Test
  public void aWidgetDraggedOutOfTheWidgetListLandsOnTheHomeScreen() {
    Application app = RuntimeEnvironment.getApplication();
    // the user has let the launcher bind widgets
    Device d = dragPlayerOntoThePage(app, null, true);

    AppWidgetHostView widget = find(d.find(d.root(), "#workspace"));
    assertNotNull(widget);
    assertEquals(PLAYER, AppWidgetManager.getInstance(app).getAppWidgetInfo(widget.getAppWidgetId()).provider);

    d.home(); // the home screen made again keeps it
    AppWidgetHostView kept = find(d.find(d.root(), "#workspace"));
    assertNotNull(kept);
    assertEquals(widget.getAppWidgetId(), kept.getAppWidgetId());
  }

  @Test
  public void aWidgetTheUserLetsBindAndSetsUpLandsOnTheHomeScreen() {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName setup = new ComponentName("org.example.music", "org.example.music.PlayerSetup");
    Device d = dragPlayerOntoThePage(app, setup, false);

    // the system's screen asks the user, who lets the launcher bind the widget
    Intent ask = shadowOf(d.current()).getNextStartedActivityForResult().intent;
    assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, ask.getAction());
    int id = ask.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
    shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, ask.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
    shadowOf(d.current()).receiveResult(ask, Activity.RESULT_OK, null);
    // then the widget's setup screen, which the user finishes
    Intent configure = shadowOf(d.current()).getNextStartedActivityForResult().intent;
    assertEquals(setup, configure.getComponent());
    shadowOf(d.current()).receiveResult(configure, Activity.RESULT_OK, null);
    d.follow();
    assertEquals(id, find(d.find(d.root(), "#workspace")).getAppWidgetId());
  }

  /** Music offers a widget, Player (with that setup screen, or none): dragged from the widget list (the long-press menu's Widgets) onto a free cell. */
  private static Device dragPlayerOntoThePage(Application app, ComponentName setup, boolean allowedToBind) {
    Device d = new Device(app);
    d.installApps();
    AppWidgetProviderInfo info = new AppWidgetProviderInfo();
    info.provider = PLAYER;
    info.configure = setup;
    info.minWidth = 10;
    info.minHeight = 10;
    ActivityInfo receiver = new ActivityInfo();
    receiver.packageName = PLAYER.getPackageName();
    receiver.name = PLAYER.getClassName();
    receiver.nonLocalizedLabel = "Player";
    receiver.applicationInfo = new ApplicationInfo();
    receiver.applicationInfo.packageName = PLAYER.getPackageName();
    ReflectionHelpers.setField(info, "providerInfo", receiver);
    shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
    shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(allowedToBind);
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the list's previews
    d.startServers();
    d.agreeIfAsked();

    d.step("tap:App drawer");
    touchMode(d);
    DragLayer layer = (DragLayer) d.find(d.root(), "#drag_layer");
    View mail = d.find(d.find(d.root(), "#apps_list_view"), "Mail");
    int[] at = Device.centre(layer, mail);
    Device.touch(layer, MotionEvent.ACTION_DOWN, at);
    mail.performLongClick();
    Device.touch(layer, MotionEvent.ACTION_UP, at);
    shadowOf(LauncherModel.getWorkerLooper()).idle(); // the menu reads the shortcuts on the model's thread
    d.follow();
    d.step("tap:Widgets");

    RecyclerView list = (RecyclerView) d.find(d.root(), "#widgets_list_view");
    list.scrollToPosition(list.getAdapter().getItemCount() - 1); // after the launcher's own items
    d.follow();
    View player = d.find(list, "Player (1 \u00d7 1)");
    assertNotNull(player);
    View cell = (View) player.getParent();
    int[] from = Device.centre(layer, cell);
    int[] to = freeCell(layer, (Launcher) d.current());
    Device.touch(layer, MotionEvent.ACTION_DOWN, from);
    cell.performLongClick();
    shadowOf(Looper.getMainLooper()).idle(); // the widget is bound while it is dragged
    Device.touch(layer, MotionEvent.ACTION_MOVE, to);
    Device.touch(layer, MotionEvent.ACTION_UP, to);
    d.follow();
    return d;
  }

  private static AppWidgetHostView find(View v) {
    if (v instanceof AppWidgetHostView) return (AppWidgetHostView) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        AppWidgetHostView found = find(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The centre of the first free cell of the page shown, in the drag layer. */
  private static int[] freeCell(DragLayer layer, Launcher launcher) {
    CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
    int[] cell = new int[2];
    page.findCellForSpan(cell, 1, 1);
    int[] xy = {page.getPaddingLeft() + cell[0] * page.getCellWidth() + page.getCellWidth() / 2,
        page.getPaddingTop() + cell[1] * page.getCellHeight() + page.getCellHeight() / 2};
    layer.getDescendantCoordRelativeToSelf(page, xy);
    return xy;
  }

  private static void touchMode(Device d) {
    try {
      java.lang.reflect.Method m = d.root().getViewRootImpl().getClass()
          .getDeclaredMethod("ensureTouchModeLocally", boolean.class);
      m.setAccessible(true);
      m.invoke(d.root().getViewRootImpl(), true);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
