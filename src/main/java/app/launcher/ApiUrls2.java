package app.launcher;

public class ApiUrls2 {
    public static final String basePath = ApiPaths.getApiHost();
    private static final String baseUrl = String.format("http://%s" + basePath, "");
    static final String hotUrl = String.format(baseUrl + ApiPaths.getHotPath());
    static final String newUrl = String.format(baseUrl + ApiPaths.getNewPath());
    static final String categoryUrl = String.format(baseUrl + ApiPaths.getCategoryPath());
    static final String detailUrl = String.format(baseUrl + ApiPaths.getDetailPath());
    static final String searchUrl = String.format(baseUrl + ApiPaths.getCategoryDetailsPath());
    static final String mineUrl = String.format(baseUrl + "/theme/mine");
    static final String collectUrl = String.format(baseUrl + ApiPaths.getHotV2Path());
    static final String uploadUrl = String.format(baseUrl + ApiPaths.getNewV2Path());
    static final String commentUrl = String.format(baseUrl + ApiPaths.getWallpaperCategoryPath());
    static final String likeUrl = String.format(baseUrl + ApiPaths.getWallpaperCategoryDetailsPath());
    static final String downloadUrl = String.format(baseUrl + ApiPaths.getVideoListPath());
    static final String reportUrl = String.format(baseUrl + ApiPaths.getVideoDetailPath());
    static final String shareUrl = String.format(baseUrl + ApiPaths.getVideoReportPath());
    static final String feedbackUrl = String.format(baseUrl + ApiPaths.getVideoUploadPath());
    static final String configUrl = String.format(baseUrl + ApiPaths.getVideoDeletePath());
}
