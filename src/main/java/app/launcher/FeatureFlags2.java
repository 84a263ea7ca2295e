package app.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The launcher's platform switches (by Android version) and small shared helpers: layout
 * direction, touch slop, titles, icon bitmaps and coloured text.
 */
public final class FeatureFlags2 {
    public static final boolean SUPPORTS_RELATIVE_DRAWABLES = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean SUPPORTS_ELEVATION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** Display.getRealSize exists. */
    public static final boolean useRealScreenSize = SUPPORTS_RELATIVE_DRAWABLES;
    /** The system chooser has its DeviceDefault resolver theme. */
    public static final boolean useNewTheme = SUPPORTS_ELEVATION;
    /** invalidateOutline alone redraws the shadow. */
    public static final boolean skipInvalidate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    /** Android 7's chooser: it marks the current default, and the resolver guide needs no polling. */
    public static final boolean checkSelfDefault = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean showGuideDirectly = checkSelfDefault;

    private FeatureFlags2() {
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout(Resources res) {
        return isRtl(res);
    }

    /** The all-apps grid lays its sections out from the right. */
    public static boolean isSearchEnabled(Resources res) {
        return isRtl(res);
    }

    /** The point lies in the view, widened by slop on each side. */
    public static boolean pointInView(View v, float x, float y, float slop) {
        return x >= -slop && y >= -slop && x < v.getWidth() + slop && y < v.getHeight() + slop;
    }

    public static float convertDimension(float dp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /** Trims white space, non-breaking spaces included; null gives "". */
    public static String normalize(CharSequence s) {
        if (s == null) {
            return "";
        }
        return s.toString().replaceAll("^[\\s\\u00A0]+|[\\s\\u00A0]+$", "");
    }

    public static String toTitle(CharSequence s) {
        return normalize(s);
    }

    public static String sanitizeTitle(CharSequence s) {
        return normalize(s);
    }

    /** The app behind the intent is part of the system image. */
    public static boolean isSystemApp(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ComponentName cn = intent.getComponent();
        String packageName = cn != null ? cn.getPackageName() : intent.getPackage();
        if (packageName == null) {
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return false;
            }
            packageName = info.activityInfo.packageName;
        }
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            return (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Model lists change on the main thread only; a debuggable build stops at once when they do
     * not.
     */
    public static void assertReady() {
        if (AppEnvironment.isDebugBuild() && Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Model list changed off the main thread");
        }
    }

    public static void load() {
        assertReady();
    }

    /** The format string with arg in it, arg drawn in the colour and typeface style given. */
    public static CharSequence getColoredString(Context context, int formatRes, int colorRes, int style, String arg) {
        String text = context.getString(formatRes, arg);
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(arg);
        if (start >= 0) {
            int end = start + arg.length();
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    private static int iconSize(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
    }

    /** The drawable drawn into a square launcher-icon bitmap. */
    public static Bitmap loadIcon(Drawable icon, Context context) {
        int size = iconSize(context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Drawable drawable = icon.mutate();
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The activity's icon as a launcher-icon bitmap; the app's icon when the activity is gone. */
    public static Bitmap loadIcon(String packageName, String className, Context context) {
        PackageManager pm = context.getPackageManager();
        Drawable icon;
        try {
            icon = pm.getActivityIcon(new ComponentName(packageName, className));
        } catch (PackageManager.NameNotFoundException e) {
            try {
                icon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e2) {
                icon = pm.getDefaultActivityIcon();
            }
        }
        return loadIcon(icon, context);
    }

    public static Bitmap createIconBitmap(Bitmap bitmap, Context context) {
        int size = iconSize(context);
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /** Icon bytes as kept in the database; null when they do not decode. */
    public static Bitmap decodeIconBytes(byte[] data, Context context) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : createIconBitmap(bitmap, context);
    }
}
