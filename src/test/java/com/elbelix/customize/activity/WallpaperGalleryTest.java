/*
 * Sets a gallery picture or video as the wallpaper from the theme centre, with native graphics so
 * real bitmaps are drawn. pickFromGallery opens Theme, then Mine, then the Wallpapers tab, taps
 * the local list's gallery card and answers its open-document intent with a file. Each test copies
 * a stub file into the cache directory first. A picture leads to the wallpaper detail screen,
 * whose set button stores a system wallpaper; a video leads to the video detail screen, after
 * which the home screen's root holds a video surface as its first child.
 */
package com.elbelix.customize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import app.launcher.R;
import app.launcher.BaseVideoSurfaceView;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import androidx.viewpager.widget.ViewPager;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Mine > Wallpapers: pick a picture or a video from the gallery and set it as the (video) wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperGalleryTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** Theme > Mine > Wallpapers, the gallery card: the pick intent it sends, answered with file. */
  private static void pickFromGallery(Device d, File file) throws Exception {
    d.step("tap:Theme");
    d.step("tap:Mine");
    ArrayList<View> tabs = new ArrayList<>();
    d.root().findViewsWithText(tabs, "Wallpapers", View.FIND_VIEWS_WITH_TEXT);
    // The text Wallpapers matches at least two views here, and the second in view-tree order is
    // the tab. The match may be an inner label, so the loop climbs to the nearest clickable
    // ancestor.
    View tab = tabs.get(1);
    while (!tab.isClickable()) tab = (View) tab.getParent();
    tab.performClick();
    d.follow();
    // The local list's first card is the gallery entry.
    ArrayList<View> cards = new ArrayList<>();
    // The cards appear asynchronously; each time await runs the check it clears and collects them
    // again so counts don't pile up, until a second card exists for index 1.
    d.await(() -> {
      cards.clear();
      Device.collect(d.root(), R.id.theme_list_card, cards);
      return cards.size() > 1;
    });
    // Held before the click because the pick result must go back to the activity that started the
    // picker, whatever current() returns afterwards.
    Activity centre = d.current();
    View card = cards.get(1);
    while (!card.isClickable()) card = (View) card.getParent();
    card.performClick();
    Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
    // RESULT_OK with the file's file: URI as data, as a document picker answers.
    shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    d.follow();
  }

  private Device home() {
    // Storage read and write are granted before the home screen starts, so the picked file can be
    // read.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    return Device.onHomeScreen(app);
  }

  @Test
  public void aPictureFromTheGalleryBecomesTheWallpaper() throws Exception {
    Device d = home();
    // Files.copy without options throws if the target already exists.
    File picture = new File(app.getCacheDir(), "beach.png");
    Files.copy(new File("stubs/stubserver/themes/img/teal.png").toPath(), picture.toPath());
    pickFromGallery(d, picture);
    assertTrue(d.current() instanceof WallpaperDetailActivity);
    d.step("tap:#wallpaper_setting");
    WallpaperManager wm = WallpaperManager.getInstance(app);
    // Passes once the shadow WallpaperManager holds a system-flag bitmap.
    d.await(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
  }

  @Test
  public void aVideoFromTheGalleryPlaysBehindTheWorkspace() throws Exception {
    Device d = home();
    // Kept before leaving home: the launcher is singleTask, so this same instance is checked after
    // the video is applied.
    LauncherActivity launcher = (LauncherActivity) d.current();
    File video = new File(app.getCacheDir(), "waves.mp4");
    Files.copy(new File("stubs/stubserver/themes/media/video_301.mp4").toPath(), video.toPath());
    pickFromGallery(d, video);
    assertTrue(d.current() instanceof VideoDetailActivity);
    d.step("tap:#video_detail_download_progress_btn");
    d.step("wait:500");
    // the home screen (one instance: singleTask) plays it under its workspace
    assertTrue(launcher.getLauncherRootView().getChildAt(0) instanceof BaseVideoSurfaceView);
  }
}
