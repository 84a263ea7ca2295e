/*
 * Applies a key/value config file to a RadarTheme. For each color rule it takes the parsed color
 * for the rule's key, or a fallback. It then reads the scale and padding keys, using the theme's
 * current values as defaults, and finally resizes the dot and front drawable arrays.
 * RadarThemeLoader runs this as config index 1 and afterwards fills any resized arrays from image
 * files.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.List;

public class RadarThemeConfigLoader extends NamedFileStore<RadarTheme> {
    protected RadarThemeConfigLoader(Context context, File file) {
        super(context, file);
    }

    @Override
    protected boolean applyTheme(RadarTheme res) {
        List<VersionRule> items = res.getColorItems();
        for (VersionRule item : items) {
            int index = item.code;
            Integer color = parseColor(item.name);
            if (color != null) {
                res.setColor(index, color);
            } else if (item.maxCode != null) {
                res.setColor(index, res.getColor(item.maxCode));
            } else if (item.minCode != null) {
                res.setColor(index, item.minCode);
            }
        }
        res.setCenterScale(getFloat("discovery.radar.center.scale.factor", res.getCenterScale()));
        res.setLockCornerPaddingLr(getInt("discovery.radar.lock.corner.padding.lr", res.getLockCornerPaddingLr()));
        res.setLockCornerPaddingTb(getInt("discovery.radar.lock.corner.padding.tb", res.getLockCornerPaddingTb()));
        res.setEmphasizedPaddingLr(getInt("discovery.radar.lock.corner.emphasized.padding.lr", res.getEmphasizedPaddingLr()));
        res.setEmphasizedPaddingTb(getInt("discovery.radar.lock.corner.emphasized.padding.tb", res.getEmphasizedPaddingTb()));
        // The default of -1 means an absent key leaves the dots alone. For example, 8 is clamped
        // to 5 empty slots, and 0 restores the single built-in dot.
        int count = getInt("discovery.radar.dot.num", -1);
        if (count > 5) {
            count = 5;
        }
        if (count > 0) {
            // New slots start null and stay null unless loadDrawables finds the matching
            // discovery_radar_dot file.
            res.setDotDrawables(new Drawable[count]);
        } else if (count == 0) {
            res.setDotDrawables(new Drawable[] {
                LauncherApp.getInstance().getResources().getDrawable(AnimationResources.e.discovery_radar_dot)
            });
        }
        // The front count defaults to 0, and a value of 0 or less leaves the front array as it
        // was.
        count = getInt("discovery.radar.icon.front.num", 0);
        if (count > 5) {
            count = 5;
        }
        if (count > 0) {
            res.setFrontDrawables(new Drawable[count]);
        }
        return true;
    }
}
