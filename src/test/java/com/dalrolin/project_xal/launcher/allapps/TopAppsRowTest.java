package com.dalrolin.project_xal.launcher.allapps;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import app.launcher.AllAppsEntry;
import app.launcher.AllAppsGridLayout;
import app.launcher.Device;
import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.xallauncher.allapps.AllAppsContainerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The drawer's top row of the apps launched most this week: two rows of icons, which shrink to the apps left
 * when some of them are removed. Its own class: the apps must be on the device before the app's first start.
 */
@RunWith(RobolectricTestRunner.class)
public class TopAppsRowTest {
  @Test
  public void theTopRowDropsTheIconsOfRemovedApps() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    String[] names = {"Camera", "Mail", "Notes", "Music", "Alpha", "Bravo", "Delta", "Echo"};
    for (int i = 4; i < names.length; i++) d.install(names[i], false);
    d.startServers();
    d.agreeIfAsked();
    for (String name : names) { // each opened once, from the drawer's search
      d.step("tap:App drawer");
      d.step("tap:#all_apps_search_input");
      d.step("type:" + name);
      d.find(d.find(d.root(), "#apps_list_view"), name).performClick();
      d.follow();
      d.step("home");
    }
    d.step("tap:App drawer");
    AllAppsGridLayout top = (AllAppsGridLayout) d.find(d.root(), "<AllAppsGridLayout>");
    List<View> icons = new ArrayList<>();
    collectIcons(top, icons);
    assertEquals(8, icons.size());
    // five of them go at once, as the launcher binds their removal: three are left
    List<AllAppsEntry> removed = new ArrayList<>();
    for (View icon : icons) {
      String name = icon.getContentDescription().toString();
      if (!name.equals("Camera") && !name.equals("Notes") && !name.equals("Music")) removed.add((AllAppsEntry) icon.getTag());
    }
    ((AllAppsContainerView) d.find(d.root(), "#apps_view")).removeApps(removed);
    d.step("wait:100");
    icons.clear();
    collectIcons(top, icons);
    assertEquals(3, icons.size());
  }

  private static void collectIcons(View v, List<View> out) {
    if (v instanceof AbsChessView) out.add(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectIcons(((ViewGroup) v).getChildAt(i), out);
    }
  }
}
