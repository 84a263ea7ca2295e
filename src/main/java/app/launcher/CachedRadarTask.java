package app.launcher;

import android.content.Context;

import java.util.Locale;

/**
 * Loads the people of the nearby radar, from the cache or the nearby server; the rings are
 * labelled with the distances of the people on them.
 */
public class CachedRadarTask {
    private final Context context;
    private final RadarState state;

    public CachedRadarTask(Context context, RadarState state) {
        this.context = context;
        this.state = state;
    }

    public void loadItems(boolean network) {
        RadarProfile profile = new RadarProfile();
        NearbyRequests.loadAccounts(context, profile, network);
        for (RadarDownloadInfo item : profile.items) {
            state.addItem(RadarHelper.buildMarkerItem(item));
            state.addLabel(String.format(Locale.US, "%.1f KM", item.score));
        }
    }
}
