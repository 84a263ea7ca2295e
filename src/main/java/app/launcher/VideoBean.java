/*
 * Flat serializable record for one user video, with public snake_case fields that fetchVideoList's
 * JSON parsing fills by name and that callers read directly.
 */
package app.launcher;

import java.io.Serializable;

/**
 * Suppresses the compiler warning about the missing serialVersionUID.
 */
@SuppressWarnings("serial")
public class VideoBean implements Serializable {
    public int id;
    public int supano;
    public String user_icon;
    public int video_size_kb;
    public String nickname;
    public String local_pre_img_path;
    public String title;
    public String user_icon_path;
    public String country;
    public int uid;
    public String local_url;
    public String size;
    public String source_url;
    public String pre_source_url;
    public String s_img;
    public long update_time;
    public String gallery_video_url;
}
