// Stand-in for the maker's rating SDK (com.sina): a plain rate dialog that records the choice in the "apprater" preferences.
package com.sina;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateDialogHelper {
    private RateDialogHelper() {
    }

    /** Rate opens the store page; rate and "no thanks" stop the dialog for good, "later" for this round. */
    public static void showRateDialog(final Activity activity, final SharedPreferences.Editor editor, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage("Rate this app?")
                .setCancelable(cancelable)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true).apply();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (Exception ignored) {
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("click_later", true).apply();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
