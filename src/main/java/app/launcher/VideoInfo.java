package app.launcher;

import java.io.Serializable;

/**
 * One call-show video of the catalogue: its id, cover image, video address (local_url once it
 * is on the device) and the caller shown over it.
 */
public class VideoInfo implements Serializable {
    public int id;
    public String sImg;
    public String sourceUrl;
    public String local_url;
    public int redId;
    public String vmName;
    public String phone;
}
