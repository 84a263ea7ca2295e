/*
 * Reads an integer from the app's manifest meta-data; an absent key yields 0, which is
 * Bundle.getInt's default.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;

public class MetaDataReader {

    public static Integer getMetaDataInteger(Context context, String metaName)
            throws PackageManager.NameNotFoundException {

        return context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData
                .getInt(metaName);
    }
}
