package com.elbelix.customize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import app.launcher.AdView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user uploads a video of their own to the store. The screen is opened as the video
 * list's upload entry opens it: that entry shows only over a loaded store list, which the store's
 * blank request key keeps from loading.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReleaseTest {

  @Test
  public void aSignedInUserUploadsAVideo() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Device d = Device.onHomeScreen(app);
    // bound as a login method binds the account server's answer (AccountSignInTest signs in through the screen)
    AdView account = new AdView();
    account.uid = "u1";
    account.supaNo = "42";
    account.nickName = "Ann";
    account.bind(app, false);
    VideoReleaseActivity.launch(d.current(), "icon");
    d.follow();
    Activity release = d.current();
    assertTrue(release instanceof VideoReleaseActivity);

    d.step("tap:#video_src");
    Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
    File video = new File(app.getCacheDir(), "waves.mp4");
    Files.copy(new File("stubs/stubserver/themes/media/video_301.mp4").toPath(), video.toPath());
    shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    d.follow();
    d.tap("#edit_text");
    d.type("Waves");
    d.step("tap:#tv_check");
    d.step("tap:#btn_upgrade");
    assertNotNull(d.await("#upload_success_layout"));
  }
}
