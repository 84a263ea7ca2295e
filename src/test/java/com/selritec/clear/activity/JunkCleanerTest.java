package com.selritec.clear.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.saturn.stark.core.wrapperads.InterstitialAdActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The home screen's Rubbish icon: storage access, a scan of the real files, the checked junk deleted while
 * big files and app data stay, and the result's ads.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

  @Test
  public void rubbishIconScansStorageAndDeletesTheCheckedJunk() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File sd = Environment.getExternalStorageDirectory();
    File junk = write(new File(sd, "Download/session.tmp"), 2048);
    File keep = write(new File(sd, "DCIM/photo.jpg"), 2048);
    // Big files (listed unchecked) and app data stay.
    File big = write(new File(sd, "Movies/holiday.mp4"), 10 * 1024 * 1024);
    File appData = write(new File(sd, "Android/data/org.example.mail/files/old.tmp"), 2048);
    Device d = Device.onHomeScreen(app);
    d.step("tap:Rubbish");
    d.step("tap:#permission_grant");
    d.step("tap:#permission_grant");
    d.step("allow"); // the system's permission dialog
    // The scan runs on the app's worker threads and reports on the main looper.
    for (int i = 0; i < 100 && d.find(d.root(), "#clean_btn") == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(junk.exists());
    d.step("tap:#clean_btn");
    assertFalse(junk.exists());
    assertTrue(keep.exists());
    assertTrue(big.exists());
    assertTrue(appData.exists());
    d.await("#ad_interstitial_close"); // the cleaning animation runs to its end
    // the result page shows the ad stand-in's interstitial placeholder; closing it returns to the result
    assertEquals(InterstitialAdActivity.class, d.current().getClass());
    assertNotNull(d.find(d.root(), "Ad"));
    d.step("tap:#ad_interstitial_close");
    assertEquals(CleanResultActivity.class, d.current().getClass());
    assertNotNull(d.find(d.root(), "Junk Cleaner"));
    // then its card list holds the stand-in's native placeholder: the word and a solid shape
    ViewGroup card = (ViewGroup) d.await("#ad_card_container");
    assertEquals("Ad", ((TextView) d.find(card, "#title")).getText().toString());
    assertNotNull(((ImageView) d.find(card, "#ad_icon")).getDrawable());
  }

  private static File write(File f, int size) throws Exception {
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[size]);
    }
    return f;
  }
}
