package app.launcher;

import android.content.Context;

/**
 * Listener for video start events, keyed by placement id and source id.
 */
public interface VideoStartListener {
    /**
     * Called when video Start
     */
    void videoStart(Context context, String placementId, String sourceId);
}
