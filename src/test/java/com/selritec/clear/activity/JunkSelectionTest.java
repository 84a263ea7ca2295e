package com.selritec.clear.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** What the junk cleaner deletes: the junk checked by default goes, big files (unchecked) and app data stay. */
@RunWith(RobolectricTestRunner.class)
public class JunkSelectionTest {

  @Test
  public void bigFilesAndAppDataStayWhenTheCheckedJunkIsCleaned() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File sd = Environment.getExternalStorageDirectory();
    File junk = write(new File(sd, "Download/trace.log"), 4096);
    File big = write(new File(sd, "Movies/holiday.mp4"), 10 * 1024 * 1024);
    File appData = write(new File(sd, "Android/data/org.example.mail/files/old.tmp"), 2048);
    Device d = new Device(app);
    d.installApps();
    d.startServers();
    d.agree();
    d.step("tap:Rubbish");
    d.step("tap:#permission_grant");
    d.step("tap:#permission_grant");
    // The system's permission dialog: the user allows.
    String[] asked = shadowOf(d.current()).getLastRequestedPermission().requestedPermissions;
    shadowOf(app).grantPermissions(asked);
    int[] granted = new int[asked.length];
    d.current().onRequestPermissionsResult(1, asked, granted);
    d.follow();
    // The scan runs on the app's worker threads and reports on the main looper.
    for (int i = 0; i < 100 && d.find(d.root(), "#clean_btn") == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(junk.exists());
    d.step("tap:#clean_btn");
    assertFalse(junk.exists());
    assertTrue(big.exists());
    assertTrue(appData.exists());
  }

  private static File write(File f, int size) throws Exception {
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[size]);
    }
    return f;
  }
}
