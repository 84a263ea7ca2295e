/*
 * Shows a confirmation dialog with a size string for a package; confirming opens
 * RubbishScanningActivity with JunkKeys.pkgRemove. onCreate registers a CLOSE_SYSTEM_DIALOGS
 * receiver and posts message 100. The main-looper handler turns that message into computeSizeText
 * and then showCleanerDialog. The activity finishes on stop, on cancel, on the negative button and
 * on most system-dialog closes; onDestroy drops queued messages, the receiver and the dialog.
 */
package com.dalrolin.project_xal.launcher.uninstall.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selritec.clear.activity.RubbishScanningActivity;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.NumberFormat;

import app.launcher.CloudPluginConfirmDialog;
import app.launcher.DialogUtils;
import app.launcher.JunkKeys;
import app.launcher.UninstallRemindPrefs;

@SuppressLint("LongLogTag")
public class UninstallCleanerActivity
  extends AppCompatActivity
{
  private final Handler handler = new ActivityHandler(this);
  private CloudPluginConfirmDialog cleanerDialog;
  private String sizeText;
  private String packageName;
  private View.OnClickListener clickListener;
  private DialogInterface.OnCancelListener cancelListener;
  private BroadcastReceiver closeReceiver;
  
  public static void start(Context context, String packageName)
  {
    if (context == null)
    {
      return;
    }
    Intent intent = new Intent(context, UninstallCleanerActivity.class);
    intent.putExtra("package_name", packageName);
    // NEW_TASK lets callers without an activity context start this screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getIntent() != null) {
      packageName = getIntent().getStringExtra("package_name");
    }
    clickListener = view -> closeOnClick(view);
    cancelListener = dialog -> onDialogCancel(dialog);
    closeReceiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        // Only the recent-apps close reason is ignored; any other reason, or a null intent,
        // finishes the activity.
        if ((intent != null) && ("recentapps".equals(intent.getStringExtra("reason")))) {
          return;
        }
        finish();
      }
    };
    registerReceiver(closeReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    // Deferred through the handler so the dialog is built on a later main-loop pass, after
    // onCreate returns.
    handler.sendEmptyMessage(100);
  }
  
  private void closeOnClick(View v)
  {
    finish();
  }
  
  private void onDialogCancel(DialogInterface dialog)
  {
    finish();
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    // The screen never outlives being hidden.
    finish();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Removes message 100 if it is still queued, so showCleanerDialog cannot run after
    // destruction.
    handler.removeCallbacksAndMessages(null);
    try
    {
      unregisterReceiver(closeReceiver);
    }
    catch (Exception e) {}
    if (cleanerDialog != null)
    {
      // Listeners are cleared before dismissal so the dialog no longer references this activity's
      // callbacks.
      cleanerDialog.setOnCancelListener(null);
      cleanerDialog.setPositiveListener(null);
      DialogUtils.dismissSafely(cleanerDialog);
      cleanerDialog = null;
    }
  }
  
  /**
   * The byte count is the second ':'-separated field of the stored record for packageName. It is 0
   * when there is no package or record, or when that field is not a number.
   */
  private void computeSizeText()
  {
    long sizeSum;
    if (!TextUtils.isEmpty(packageName))
    {
      String remindedPackage = UninstallRemindPrefs.getRemindedPackage(this, packageName);
      if (!TextUtils.isEmpty(remindedPackage))
      {
        String[] parts = remindedPackage.split(":");
        try
        {
          sizeSum = Long.parseLong(parts[1]);
        }
        catch (NumberFormatException e)
        {
          sizeSum = 0L;
        }
      }
      else {
        sizeSum = 0L;
      }
    }
    else {
      sizeSum = 0L;
    }
    if (sizeSum == 0L)
    {
      // no recorded size: pick a random one between 20 KB and about 1 MB
      double random = Math.random();
      double range = 1048576L;
      double scaled = random * range;
      double minSize = 20480L;
      sizeSum = (long)(scaled + minSize);
    }
    // The random range is 20480 to 1069055 bytes, so "B" appears only for a stored size under
    // 1024.
    if (sizeSum < 1024L)
    {
      sizeText = (sizeSum + " B");
      return;
    }
    NumberFormat numberInstance = NumberFormat.getNumberInstance();
    numberInstance.setMaximumFractionDigits(2);
    // Rounds up to at most two fraction digits in the default locale's format: 1025 bytes is
    // 1.0009765625 KB and shows as 1.01 KB, while 1536 shows as 1.5 KB.
    numberInstance.setRoundingMode(RoundingMode.UP);
    if (sizeSum < 1048576L)
    {
      double size = sizeSum;
      sizeText = (numberInstance.format(size / 1024.0D) + " KB");
      return;
    }
    if (sizeSum < 1073741824L)
    {
      double size = sizeSum;
      double unit = 1048576L;
      sizeText = (numberInstance.format(size / unit) + " MB");
      return;
    }
    double size = sizeSum;
    double unit = 1073741824L;
    sizeText = (numberInstance.format(size / unit) + " GB");
  }
  
  /**
   * The dialog and its listeners are built once; later calls only refresh the message and show it
   * again.
   */
  private void showCleanerDialog()
  {
    if (cleanerDialog == null)
    {
      cleanerDialog = new CloudPluginConfirmDialog(this);
      cleanerDialog.setCanceledOnTouchOutside(false);
      cleanerDialog.setOnCancelListener(cancelListener);
      cleanerDialog.setNegativeListener(clickListener);
      cleanerDialog.setPositiveListener(view -> openScanning((View) view));
    }
    cleanerDialog.setMessage(sizeText);
    DialogUtils.showSafely(cleanerDialog);
  }
  
  private void openScanning(View v)
  {
    RubbishScanningActivity.start(this, JunkKeys.pkgRemove);
  }
  
  /**
   * The empty body makes any transition requested through this method have no effect.
   */
  @Override
  public void overridePendingTransition(int enterAnim, int exitAnim) {}
  
  /**
   * Static and holding only a WeakReference, so a queued message does not keep the activity alive.
   * Messages for a collected or finishing activity are dropped.
   */
  static class ActivityHandler
    extends Handler
  {
    private final WeakReference<UninstallCleanerActivity> activityRef;
    
    ActivityHandler(UninstallCleanerActivity activity)
    {
      super(Looper.getMainLooper());
      activityRef = new WeakReference<>(activity);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      UninstallCleanerActivity activity = activityRef.get();
      if (activity != null) {
        if (!activity.isFinishing()) {
          if (msg.what == 100)
          {
            activity.computeSizeText();
            activity.showCleanerDialog();
          }
        }
      }
    }
  }
}
