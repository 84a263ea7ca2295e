package app.launcher;

import android.content.Context;

/**
 * Loads the videos of the video radar, from the video server or its cache.
 */
public class ArrayRadarTask {
    private final Context context;
    private final RadarState state;
    private int dataType;

    public ArrayRadarTask(Context context, RadarState state) {
        this.context = context;
        this.state = state;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void loadItems(boolean network) {
        for (RadarBase result : VideoRequests.loadVideos(context, network)) {
            for (RadarDownloadInfo item : result.items) {
                state.addItem(RadarHelper.buildMarkerItem(item));
            }
        }
    }
}
