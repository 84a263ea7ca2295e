package app.launcher;

/**
 * Receives a download the web page asked for.
 */
public interface PageDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength);
}
