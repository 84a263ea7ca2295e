package app.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The items one radar request loaded.
 */
public class RadarBase {
    public final List<RadarDownloadInfo> items = new ArrayList<>();
}
