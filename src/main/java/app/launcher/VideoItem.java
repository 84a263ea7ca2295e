package app.launcher;

import org.json.JSONObject;

/**
 * A video of the video radar: its title, cover (the image key), page address and a subtitle such
 * as its length.
 */
public class VideoItem extends RadarDownloadInfo {
    public String sourceUrl;
    public String subtitle;
    public int from;

    public VideoItem() {
        setState(35);
    }

    @Override
    public void parseJson(JSONObject root) {
        title = root.optString("title", "");
        md5 = root.optString("cover", null);
        sourceUrl = root.optString("url", null);
        subtitle = root.optString("subtitle", null);
        from = root.optInt("from", 0);
    }
}
