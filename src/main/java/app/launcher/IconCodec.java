package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Helpers of the app cache: icon bytes for the database, launcher queries and cache keys.
 */
public final class IconCodec {
    private IconCodec() {
    }

    /** Null for null or undecodable bytes. */
    public static Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** PNG bytes; null for a null bitmap. */
    public static byte[] encode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** "column IN ('a','b')", each value escaped. */
    public static String buildSelection(String column, List<String> values) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(values.get(i)));
        }
        return sb.append(')').toString();
    }

    public static Intent createLaunchIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    /** The launcher activities of all installed apps. */
    public static List<ResolveInfo> queryLaunchers(Context context, int flags) {
        return PackageCache.getInstance(context).queryIntentActivities(createLaunchIntent(null), flags);
    }

    /** The packages that have a launcher activity, each once. */
    public static String[] getPackageNames(Context context) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        List<ResolveInfo> launchers = queryLaunchers(context, 0);
        if (launchers != null) {
            for (ResolveInfo info : launchers) {
                names.add(info.activityInfo.packageName);
            }
        }
        return new ArrayList<>(names).toArray(new String[0]);
    }

    /** The cache key of a component, the same as ComponentName.flattenToString(). */
    public static String createComponentKey(String packageName, String className) {
        return new ComponentName(packageName, className).flattenToString();
    }

    /** The label without surrounding white space (no-break spaces included). */
    public static CharSequence normalizeLabel(CharSequence label) {
        if (label == null) {
            return null;
        }
        return label.toString().replace('\u00a0', ' ').trim();
    }
}
