/*
 * Builds the theme and wallpaper service endpoints once, at class load, by joining an http scheme,
 * the API host from ApiPaths and each path.
 */
package app.launcher;

public class ThemeApiUrls {
    public static final String basePath = ApiPaths.getApiHost();
    private static final String baseUrl = String.format("http://%s" + basePath, "");
    /**
     * format gets no arguments, so the joined text comes out unchanged unless a path holds a
     * format specifier.
     */
    static final String hotUrl = String.format(baseUrl + ApiPaths.getHotPath());
    static final String newUrl = String.format(baseUrl + ApiPaths.getNewPath());
    static final String categoryUrl = String.format(baseUrl + ApiPaths.getCategoryPath());
    static final String detailUrl = String.format(baseUrl + ApiPaths.getDetailPath());
    static final String categoryDetailsUrl = String.format(baseUrl + ApiPaths.getCategoryDetailsPath());
    /**
     * Unlike the other endpoints, this path is fixed here rather than read from ApiPaths.
     */
    static final String mineUrl = String.format(baseUrl + "/theme/mine");
    static final String wallpaperHotUrl = String.format(baseUrl + ApiPaths.getHotV2Path());
    static final String wallpaperNewUrl = String.format(baseUrl + ApiPaths.getNewV2Path());
    static final String wallpaperCategoryUrl = String.format(baseUrl + ApiPaths.getWallpaperCategoryPath());
    static final String wallpaperCategoryDetailsUrl = String.format(baseUrl + ApiPaths.getWallpaperCategoryDetailsPath());
    static final String videoListUrl = String.format(baseUrl + ApiPaths.getVideoListPath());
    static final String videoDetailUrl = String.format(baseUrl + ApiPaths.getVideoDetailPath());
    static final String videoReportUrl = String.format(baseUrl + ApiPaths.getVideoReportPath());
    static final String videoUploadUrl = String.format(baseUrl + ApiPaths.getVideoUploadPath());
    static final String videoDeleteUrl = String.format(baseUrl + ApiPaths.getVideoDeletePath());
}
