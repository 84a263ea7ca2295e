package app.launcher;

/**
 * Resources of the exported web view; each field names the R field.
 */
public final class WebViewResources {
    public static final class WebViewStrings {
        public static final int ssl_dialog_error_message = R.string.ssl_dialog_error_message;
    }

    public static final class LoadingLayoutIds {
        public static final int tersearch_video_loading_progress = R.layout.tersearch_video_loading_progress;
    }
}
