package app.launcher;

import java.util.List;

/**
 * A page of the call-show catalogue: its videos, whether it is the last, and the cursor of the
 * next page.
 */
public class VideoListPage {
    public List<VideoInfo> dataList;
    public boolean end;
    public long startFrom;
}
