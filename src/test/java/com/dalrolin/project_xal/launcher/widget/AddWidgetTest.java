package com.dalrolin.project_xal.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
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

/** A widget picked from the widget list (the long-press menu's Widgets) lands on the home screen, bound to its provider, and stays there. */
@RunWith(RobolectricTestRunner.class)
public class AddWidgetTest {

  @Test
  public void aWidgetDraggedOutOfTheWidgetListLandsOnTheHomeScreen() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    // Music offers a widget; the user has let the launcher bind widgets
    ComponentName provider = new ComponentName("org.example.music", "org.example.music.PlayerWidget");
    AppWidgetProviderInfo info = new AppWidgetProviderInfo();
    info.provider = provider;
    info.minWidth = 10;
    info.minHeight = 10;
    ActivityInfo receiver = new ActivityInfo();
    receiver.packageName = provider.getPackageName();
    receiver.name = provider.getClassName();
    receiver.nonLocalizedLabel = "Player";
    receiver.applicationInfo = new ApplicationInfo();
    receiver.applicationInfo.packageName = provider.getPackageName();
    ReflectionHelpers.setField(info, "providerInfo", receiver);
    shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
    shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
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

    AppWidgetHostView widget = find(d.find(d.root(), "#workspace"));
    assertNotNull(widget);
    assertEquals(provider, AppWidgetManager.getInstance(app).getAppWidgetInfo(widget.getAppWidgetId()).provider);

    d.home(); // the home screen made again keeps it
    AppWidgetHostView kept = find(d.find(d.root(), "#workspace"));
    assertNotNull(kept);
    assertEquals(widget.getAppWidgetId(), kept.getAppWidgetId());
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
