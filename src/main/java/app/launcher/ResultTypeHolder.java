/*
 * Row with a set-default action for result types 1001, 1002 and 1004. Building the holder counts a
 * launch in shared preferences and logs an impression. A click saves a guide type, logs the click
 * and then opens the guide through DefaultLauncherUtils. bindType picks the title and icon, while
 * bind does nothing.
 */
package app.launcher;

import androidx.appcompat.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("LongLogTag")
public class ResultTypeHolder extends CleanerViewHolder {
  private ImageView iconView;
  private TextView titleView;

  public ResultTypeHolder(View view, final int type) {
    super(view);

    titleView = view.findViewById(2131296854);
    iconView = view.findViewById(2131297206);
    View setDefaultView = view.findViewById(2131297942);
    setDefaultView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reportSetDefaultClick(type);
        DefaultLauncherUtils.showDefaultGuide(v.getContext());
      }
    });

    // Both run on each construction of the holder, not on bind, so every new holder records
    // another launch and impression.
    recordLaunchTime(view, type);
    reportSetDefaultImpression(type);
  }

  private void reportSetDefaultClick(int type) {
    // Any other type leaves the bundle null, so nothing is saved or logged.
    Bundle bundle = null;
    switch (type) {
      case 1001:
        bundle = new Bundle();
        bundle.putString("name_s", "set_default_click");
        bundle.putString("from_source_s", "junk_cleaner");
        GuideController.saveLastGuideType(14);
        break;
      case 1002:
        bundle = new Bundle();
        bundle.putString("name_s", "set_default_click");
        bundle.putString("from_source_s", "cpu_coolder");
        GuideController.saveLastGuideType(13);
        break;
      case 1004:
        bundle = new Bundle();
        bundle.putString("name_s", "set_default_click");
        bundle.putString("from_source_s", "bettery");
        GuideController.saveLastGuideType(15);
        break;
    }
    if (bundle != null) {
      TrackerApi.getTracker().logEvent(67262581, bundle);
    }
  }

  private void reportSetDefaultImpression(int type) {
    Bundle bundle = null;
    switch (type) {
      case 1001:
        bundle = new Bundle();
        bundle.putString("name_s", "set_default_impression");
        bundle.putString("from_source_s", "junk_cleaner");
        break;
      case 1002:
        bundle = new Bundle();
        bundle.putString("name_s", "set_default_impression");
        bundle.putString("from_source_s", "cpu_coolder");
        break;
      case 1004:
        bundle = new Bundle();
        bundle.putString("name_s", "set_default_impression");
        bundle.putString("from_source_s", "bettery");
        break;
    }
    if (bundle != null) {
      TrackerApi.getTracker().logEvent(67240565, bundle);
    }
  }

  private void recordLaunchTime(View view, int type) {
    // Only row 1 of the config is read: column 0 names the first-launch key, column 1 the
    // last-launch key and column 2 the count key, all in the default_launch_share_pre preferences.
    String[][] config = LaunchShareGate.getConfig(type);
    Context context = view.getContext();
    int launchCount = PrefsHelper.getInt("default_launch_share_pre", context, config[1][2], 0);
    // elapsedRealtime counts from boot, so stored times compare only within one boot.
    long time = SystemClock.elapsedRealtime();
    // the first launch time is only written once
    if (launchCount == 0) {
      PrefsHelper.putLong("default_launch_share_pre", context, config[1][0], time);
    }
    PrefsHelper.putLong("default_launch_share_pre", context, config[1][1], time);
    // Example: a stored count of 0 writes the time to both keys and stores 1; the next
    // construction sees 1, updates only the last-launch time and stores 2.
    PrefsHelper.putInt("default_launch_share_pre", context, config[1][2], ++launchCount);
  }

  public void bindType(int type) {
    switch (type) {
      case 1001:
        titleView.setText(2131755902);
        iconView.setImageResource(2131231325);
        break;
      case 1002:
        titleView.setText(2131755462);
        iconView.setImageResource(2131231096);
        break;
      case 1004:
        titleView.setText(2131755623);
        iconView.setImageResource(R.drawable.ic_set_default_notify);
        break;
      default:
        break;
    }
  }

  @Override
  public void bind(CleanerListItem item) {
  }
}
