/*
 * Radar entry holding event and guide hosts plus a title background and icon. The constructor is
 * private, so instances come from createDefault and are then filled in by the loaders.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class RadarEntry extends CacheEntry {
    private String eventHost;
    private String guideHost;
    private Drawable titleBackground;
    private Drawable titleIcon;

    private RadarEntry() {
    }

    void setTitleIcon(Drawable icon) {
        titleIcon = icon;
    }

    void setGuideHost(String guideHost) {
        this.guideHost = guideHost;
    }

    void setEventHost(String eventHost) {
        this.eventHost = eventHost;
    }

    public Drawable getTitleIcon() {
        return titleIcon;
    }

    void setTitleBackground(Drawable titleBackground) {
        this.titleBackground = titleBackground;
    }

    public Drawable getTitleBackground() {
        return titleBackground;
    }

    static RadarEntry createDefault(Context context) {
        Resources resource = context.getResources();
        RadarEntry radarEntry = new RadarEntry();
        // End -1 before start 0 makes isActive return true at any time, so the default never
        // expires.
        radarEntry.setRange(0, -1);
        radarEntry.setTitle(resource.getString(R.string.apps_radar));
        // No background by default; applyTitleImage keeps a slot's value only while it holds a
        // ColorDrawable.
        radarEntry.setTitleBackground(null);
        radarEntry.setTitleIcon(resource.getDrawable(R.drawable.app_plus__ic_radar_panel));
        // Empty hosts match the empty fallback that EventHostLoader uses for missing keys.
        radarEntry.setEventHost("");
        radarEntry.setGuideHost("");
        return radarEntry;
    }
}
