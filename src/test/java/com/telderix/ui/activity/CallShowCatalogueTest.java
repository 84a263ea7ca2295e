package com.telderix.ui.activity;

import static org.junit.Assert.assertTrue;

import akata.ohio.v7.appcompat.Device;
import akata.ohio.v7.appcompat.R;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call-show link opens the catalogue of call videos, and a video opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class CallShowCatalogueTest {

  /** The catalogue is fetched on a background thread: wait for it (at most 5 s). */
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
  public void theCatalogueListsTheServersVideosAndOneOpensItsDetail() throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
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
  }
}
