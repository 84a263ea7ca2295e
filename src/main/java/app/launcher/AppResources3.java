package app.launcher;

/**
 * Resources of the web view's host; each field names the R field.
 */
public final class AppResources3 {
    public static final class LoadingLayoutIds {
        public static final int tersearch_video_loading_progress = R.layout.tersearch_video_loading_progress;
    }
}
