/*
 * One page of videos, filled by fetchVideoList: the list, an end flag, a startFrom value and a
 * version.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class VideoListBean implements Serializable {

    public boolean end;
    public long startFrom;
    public List<VideoBean> videoList;
    public int version;
}
