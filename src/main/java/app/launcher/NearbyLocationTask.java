/*
 * Fills the shared RadarState with one marker per launcher activity on the device, in shuffled
 * order. loadItems asks the PackageManager for MAIN/LAUNCHER activities and skips this app's own
 * package. It turns each remaining entry into a RadarDownloadInfo, which RadarHelper wraps as a
 * marker.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;

/**
 * Loads the apps of the discovery radar: the launchable apps installed on the device, in random
 * order, each opened by a tap.
 */
public class NearbyLocationTask {
    private final Context context;
    private final RadarState state;
    private int dataType;

    public NearbyLocationTask(Context context, RadarState state) {
        this.context = context;
        this.state = state;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void loadItems(boolean network) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        // Shuffles the returned list in place, so repeated loads add the same apps in a different
        // order.
        Collections.shuffle(apps);
        for (ResolveInfo app : apps) {
            String packageName = app.activityInfo.packageName;
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            RadarDownloadInfo info = new RadarDownloadInfo();
            // url holds the package name, not a web address.
            info.url = packageName;
            info.title = String.valueOf(app.loadLabel(pm));
            info.setState(2);
            state.addItem(RadarHelper.buildMarkerItem(info));
        }
    }
}
