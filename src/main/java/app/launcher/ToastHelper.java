/*
 * Shows short toasts that use a custom layout and the app's launcher icon, reusing a single Toast.
 * The first display call creates the Toast and inflates the layout, keeping the toast and its text
 * view. Later calls only change the text and call show again. The instance comes from a holder
 * class, and its fields are shared by every caller.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
  /**
   * Holds the text last set by displayText. displayResId clears it, so the next displayText always
   * rewrites the view.
   */
  private String message;
  private TextView toastText;
  private int lastResId;
  private Toast toast;

  private ToastHelper() {}

  public static ToastHelper getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Null or finishing activities are skipped, and only the application context is passed on.
   */
  public void showResId(Activity activity, int resId) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    displayResId(activity.getApplicationContext(), resId);
  }

  public void showText(Activity activity, String text) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    displayText(activity.getApplicationContext(), text);
  }

  public void displayResId(Context context, int resId) {
    if (toast == null) {
      lastResId = resId;
      // Created with the application context, so the reused Toast does not hold an Activity.
      toast = new Toast(context.getApplicationContext());
      View layout =
          LayoutInflater.from(context.getApplicationContext())
              .inflate(R.layout.content_ui_public_toast_layout, null);
      toastText = layout.findViewById(R.id.toast_text);

      ImageView appIconView = layout.findViewById(R.id.view_app_icon);

      Resources resources = context.getResources();
      String pkgName = context.getPackageName();
      // Looks up ic_launcher by name, first as a drawable and then as a mipmap. A result of 0
      // means not found, and the layout keeps its own image.
      int appIconId = resources.getIdentifier("ic_launcher", "drawable", pkgName);
      if (appIconId <= 0) {
        appIconId = resources.getIdentifier("ic_launcher", "mipmap", pkgName);
      }
      if (appIconId > 0) {
        appIconView.setImageResource(appIconId);
      }

      toast.setView(layout);
      toast.setDuration(Toast.LENGTH_SHORT);
    }
    toastText.setText(LocaleStrings.getString(context, resId));
    message = null;
    toast.show();
  }

  public void displayText(Context context, String text) {
    if (toast == null) {
      message = text;
      toast = new Toast(context.getApplicationContext());
      View layout =
          LayoutInflater.from(context.getApplicationContext())
              .inflate(R.layout.content_ui_public_toast_layout, null);
      toastText = layout.findViewById(R.id.toast_text);
      toastText.setText(text);
      ImageView appIconView = layout.findViewById(R.id.view_app_icon);
      Resources resources = context.getApplicationContext().getResources();
      String pkgName = context.getApplicationContext().getPackageName();
      int appIconId = resources.getIdentifier("ic_launcher", "drawable", pkgName);
      if (appIconId <= 0) {
        appIconId = resources.getIdentifier("ic_launcher", "mipmap", pkgName);
      }
      if (appIconId > 0) {
        appIconView.setImageResource(appIconId);
      }
      toast.setView(layout);
      toast.setDuration(Toast.LENGTH_SHORT);
    } else {
      // Skips setText when the text matches the last one. For example, after displayResId sets
      // message to null, "Hi" is rewritten even if it was shown before.
      if (!text.equals(message)) {
        toastText.setText(text);
        message = text;
      }
    }
    toast.show();
  }

  /**
   * Class initialization runs once, on the first getInstance, so every caller gets the same
   * instance.
   */
  static class Holder {
    private static ToastHelper INSTANCE = new ToastHelper();
  }
}
