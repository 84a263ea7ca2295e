/*
 * Runs a share that was prepared elsewhere: setShareParams stores a ShareLauncher in a static
 * field, start opens the share activity, and onCreate picks a Facebook or Messenger handler from
 * the builder's package name and executes it. If that handler throws, a plain share intent is
 * tried and the activity finishes. The result of the launched share comes back in onActivityResult
 * and is handed to the launcher, and onDestroy clears the static field, so setShareParams must be
 * called again before each start.
 */
package org.ellalor.share.sms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import app.launcher.FacebookShareHandler;
import app.launcher.MessengerShareHandler;
import app.launcher.R;
import app.launcher.ShareActivityProvider;
import app.launcher.ShareIntentHandler;
import app.launcher.ShareLauncher;

public class FBShareActivity extends Activity {
  static ShareLauncher shareParams;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_fb_share);
    // With no stored params there is nothing to share, so the screen closes at once.
    if (shareParams == null) {
      finish();
      return;
    }
    TextView tvPlatform = findViewById(R.id.platform_tv);
    // For any other package platformName stays null, and the label is formatted with that null.
    String platformName = null;
    if (TextUtils.equals(shareParams.builder.packageName, "com.facebook.katana")) {
      platformName = "Facebook";
    } else if (TextUtils.equals(shareParams.builder.packageName, "com.facebook.orca")) {
      platformName = "Messenger";
    }
    tvPlatform.setText(getString(R.string.share_with, platformName));

    String pkg = shareParams.builder.packageName;

    // For other packages the launcher's existing handler is used; if it is null, execute throws
    // inside the try and the plain intent is tried instead.
    switch (pkg) {
      case "com.facebook.katana":
        shareParams.handler = new FacebookShareHandler(this, shareParams.builder);
        break;
      case "com.facebook.orca":
        shareParams.handler = new MessengerShareHandler(this, shareParams.builder);
        break;
    }

    try {
      shareParams.handler.execute();
    } catch (Exception e) {
      // Fall back to a plain share intent when the app-specific handler fails
      try {
        new ShareIntentHandler(shareParams.builder).execute();
        // The activity is finished only on the fallback path; after a successful execute it stays
        // open until onActivityResult.
        finish();
      } catch (Exception e2) {
        Log.e("FBShareActivity", "onCreate: ", e2);
        finish();
      }
    }

  }

  public static void setShareParams(ShareLauncher handler) {
    shareParams = handler;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (shareParams != null) {
      // The launcher gets every result, and the activity closes whatever the request code or
      // result.
      shareParams.onActivityResult(requestCode, resultCode, data);
    }
    finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clearing the static field makes a later start without new params finish at once.
    shareParams = null;
  }

  public static void start(Context context) {
    // The class to open comes from ShareActivityProvider, and from an Activity it is started for a
    // result with request code 1000; any launch exception is logged and dropped.
    Intent intent = new Intent(context, ShareActivityProvider.getShareActivityClass());
    try {
      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 1000);
      } else {
        context.startActivity(intent);
      }
    } catch (Exception e) {
      Log.e("FBShareActivity", "start: ", e);
    }
  }

}
