/*
 * Supplies the server host, the theme, wallpaper and video request paths and two integer settings,
 * each read through Policy under its own opaque key. Every getter is static and keeps no state: it
 * hands Policy the key plus a literal of the expected form and returns whatever Policy gives back.
 * Editing a literal here therefore changes only that argument, never the key.
 */
package app.launcher;

public class ApiPaths {

    /**
     * The host literal has no scheme and no trailing slash, while every path literal below starts
     * with a slash.
     */
    public static String getApiHost() {
        return Policy.getString("GH4EpKU",  "theme-backend.example");
    }
    public static String getHotPath() {
        return Policy.getString("ia2FirK",  "/theme/hot");
    }
    public static String getNewPath() {
        return Policy.getString("87sVB2",  "/theme/new");
    }
    public static String getCategoryPath() {
        return Policy.getString("wHBxZAK",  "/theme/category");
    }
    public static String getCategoryDetailsPath() {
        return Policy.getString("LGxSvok",  "/theme/categorydetails");
    }
    public static String getDetailPath() {
        return Policy.getString("uPRZ5QR",  "/theme/detail");
    }

    /**
     * From here the literals switch from the theme prefix to the wallpaper and video-wallpaper
     * prefixes; the V2 getters carry a matching v2 suffix in their literals.
     */
    public static String getHotV2Path() {
        return Policy.getString("YHgCwkE",  "/wallpaper/hotv2");
    }
    public static String getNewV2Path() {
        return Policy.getString("na0u5sI",  "/wallpaper/newv2");
    }
    public static String getWallpaperCategoryPath() {
        return Policy.getString("7PubLyE",  "/wallpaper/category");
    }
    public static String getWallpaperCategoryDetailsPath() {
        return Policy.getString("SPDw5KE",  "/wallpaper/categorydetails");
    }
    public static String getVideoListPath() {
        return Policy.getString("rDrbaB",  "/videowallpaper/getVideoList");
    }
    public static String getVideoDetailPath() {
        return Policy.getString("PGP8f9B",  "/videowallpaper/getVideoDetail");
    }
    public static String getVideoReportPath() {
        return Policy.getString("DHjG8r7",  "/videowallpaper/report");
    }
    public static String getVideoUploadPath() {
        return Policy.getString("eHfBlx6",  "/videowallpaper/uploadVideo");
    }
    public static String getVideoDeletePath() {
        return Policy.getString("e6FHT8",  "/videowallpaper/deleteVideo");
    }

    /**
     * The integer settings go through Policy.getInt rather than getString, and only the method
     * name states the unit.
     */
    public static int getMaxUploadSizeMb() {
        return Policy.getInt("SPbLXNj", 10);
    }

    public static int getDeleteIntervalHours() {
        // Same lookup as getMaxUploadSizeMb, with 12 alongside the key.
        return Policy.getInt("eaxC2iS", 12);
    }
}
