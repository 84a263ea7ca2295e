/*
 * Probes the URL with an HTTP HEAD request, sent with the stored user agent and cookie, and then
 * enqueues a DownloadManager request. The probe only refines the MIME type: a generic text/plain
 * or application/octet-stream answer is replaced by the type the platform knows for the URL's file
 * extension. Probe failures are tolerated. The request is enqueued as built unless the download
 * directory cannot be ensured.
 */
package app.launcher;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpHead;

public class DownloadStarter {
    private String url;
    private String cookie;
    private String userAgent;
    private Context context;
    private Request request;

    public DownloadStarter(Context context, Request request, String url, String cookie, String userAgent) {
        // Keeps the application context so the starter does not hold a reference to an Activity.
        this.context = context.getApplicationContext();
        this.request = request;
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
    }

    /**
     * The HEAD request runs synchronously, so the calling thread blocks until the probe answers or
     * fails.
     */
    public void startDownload() {
        if (!DownloadEnv.ensureDownloadDir(context)) {
            UiUtils.showToast(context, context.getText(SearchResources.Strings.cannot_download), Toast.LENGTH_SHORT);
            return;
        }
        String mimeType = null;
        AndroidHttpClient client = AndroidHttpClient.newInstance(userAgent);
        HttpHead head = new HttpHead(url);
        // The Cookie header is added only when the cookie string is non-empty.
        if (cookie != null && cookie.length() > 0) {
            head.addHeader("Cookie", cookie);
        }
        try {
            HttpResponse response = client.execute(head);
            // Only a 200 reply is read. Any other status leaves mimeType null and the request
            // unchanged.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Header contentType = response.getFirstHeader("Content-Type");
                if (contentType != null) {
                    mimeType = contentType.getValue();
                    // Parameters after the first semicolon are dropped, so "text/plain;
                    // charset=utf-8" becomes "text/plain".
                    int index = mimeType.indexOf(';');
                    if (index != -1) {
                        mimeType = mimeType.substring(0, index);
                    }
                }
                Header contentDisposition = response.getFirstHeader("Content-Disposition");
                if (contentDisposition != null) {
                    contentDisposition.getValue();
                }
            }
        } catch (IllegalArgumentException ex) {
            // Aborting releases the connection. The download still goes ahead with the request as
            // built.
            head.abort();
        } catch (IOException ex) {
            head.abort();
        } finally {
            // The client is closed on every path so its resources are freed.
            client.close();
        }
        // A generic type is replaced by the extension's type. For example, a URL ending in .pdf
        // answered with application/octet-stream gets application/pdf. setMimeType is called only
        // when a replacement is found.
        if (mimeType != null
                && (mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("application/octet-stream"))) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String newMimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
            if (newMimeType != null) {
                mimeType = newMimeType;
                request.setMimeType(mimeType);
            }
        }
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is enqueued whatever the probe returned.
        manager.enqueue(request);
    }
}
