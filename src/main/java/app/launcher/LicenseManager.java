/*
 * Process-wide holder of the license agreement flag. The flag is loaded once from the "l_core_sp"
 * preferences and written back by setAgreed. It is combined with FantasyUtils.isAgreed into ready,
 * blocked and skip checks. Static helpers open the guide activity, optionally forwarding a link
 * intent, scale bitmaps and return fixed policy addresses.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dalrolin.project_xal.launcher.guide.InitialGuideActivity;

public class LicenseManager {
    private static LicenseManager instance;
    /**
     * Volatile so a value written by setAgreed on one thread is seen by readers on others without
     * locking.
     */
    private volatile boolean agreed;

    private LicenseManager(Context context) {
        this.agreed = PreferenceUtils.getBoolean(context, "l_core_sp",
                "key_agree_user_license_agreement", false);
    }

    /**
     * Double-checked creation; the application context is used so an Activity passed in is not
     * retained by the singleton.
     */
    public static LicenseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LicenseManager.class) {
                if (instance == null) {
                    instance = new LicenseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return (!isNotAgreed()) && (FantasyUtils.isAgreed());
    }

    /**
     * Exact negation of isReady: true when not agreed or FantasyUtils.isAgreed is false.
     */
    public boolean isBlocked() {
        return (isNotAgreed()) || (!FantasyUtils.isAgreed());
    }

    /**
     * True when no agreement is stored or the restriction applies; the guide presenter uses this
     * to skip pages or exit.
     */
    public boolean shouldSkip() {
        return (isNotAgreed()) || (isRestricted());
    }

    public static boolean isRestricted() {
        return !FantasyUtils.isAgreed();
    }

    public boolean isNotAgreed() {
        return !this.agreed;
    }

    public void setAgreed(Context context, boolean agreed) {
        this.agreed = agreed;
        PreferenceUtils.putBoolean(context, "l_core_sp",
                "key_agree_user_license_agreement", agreed);
    }

    public static void startGuide(Context context) {
        startGuideWithIntent(context, null);
    }

    public static void startGuideWithIntent(Context context, Intent linkIntent) {
        Intent intent = new Intent(context, InitialGuideActivity.class);
        // A non-Activity context has no task, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (linkIntent != null) {
            // Attached under "extra_link_intent" only when a link intent was given.
            intent.putExtra("extra_link_intent", linkIntent);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Ignoring
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null){
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // X and y are scaled separately, so aspect ratio is not kept: 100x50 to 200x200 gives
        // scaleX 2 and scaleY 4.
        float scaleX = (float) targetWidth / width;
        float scaleY = (float) targetHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    public static String getUserPrivacyUrl() {
        return "http://privacy.vendor.example/policy/launcher_pro/AT/en/516/user_privacy.html";
    }

    public static String getPrivacyUrl() {
        return "http://privacy.vendor.example/policy/launcher_pro/AT/en/515/privacy.html";
    }
}
