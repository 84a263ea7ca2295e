package app.launcher;

/**
 * A song or video of the media store as search lists it: its id, titles, file, album and artist,
 * and whether it lives on internal storage.
 */
public class MediaItem {
    public String id;
    public String title;
    public String displayName;
    public String displayTitle;
    public String dataPath;
    public String album;
    public String albumId;
    public String artist;
    public boolean internal;
}
