/*
 * Runs on its own thread and probes a download address with HEAD requests before any data is
 * transferred. run() escapes spaces and follows redirects by hand, up to seven requests in all. On
 * a 200 it reads the response headers into the shared DownloadTask: size, ETag, range support, a
 * target file name, a corrected extension and MIME type when needed, and a generated save path.
 * Success is announced through task.sendInitMessage. Failures go through task.sendErrorMessage,
 * with a status code, the last HTTP response code and a message.
 */
package app.launcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

/**
 * Sends a HEAD request to prepare a download before it starts.
 */
public class DownloadProbeThread extends Thread {

    private Context context;
    private DownloadTask task;
    /**
     * This counts requests, not only redirects. It is incremented before each HEAD, so it is 1
     * during the first request and 2 after one redirect.
     */
    private int redirectCount;
    private String contentType;

    private DownloadCallback listener;

    /**
     * The last HTTP status seen is kept in a field so that the outer catch blocks can report it;
     * it stays 0 if no response ever arrived.
     */
    private int responseCode;

    public DownloadProbeThread(Context context, DownloadTask task,
            DownloadCallback listener) {
        this.task = task;
        this.context = context;
        this.listener = listener;
    }

    private String getUserAgent() {
        // A user agent supplied by the task wins; otherwise a fixed mobile browser string is used.
        String userAgent = task.userAgent;
        if (userAgent != null) {
            return userAgent;
        }

        return "Mozilla/5.0 (Linux; U; Android 4.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    }

    private void readHeaders(HttpURLConnection conn) {
        // The normalized Content-Type is kept in a field for the extension check in
        // prepareDownload.
        contentType = DownloadHttpUtils.normalizeMimeType(conn.getContentType());
        task.etag = conn.getHeaderField("ETag");

        // When Transfer-Encoding is present, for example chunked, Content-Length is ignored and
        // the size is marked unknown as -1. Without Transfer-Encoding, a missing Content-Length
        // also gives -1.
        if (conn.getHeaderField("Transfer-Encoding") == null) {
            task.totalBytes = DownloadHttpUtils.getHeaderFieldLong(conn, "Content-Length",
            -1);
        } else {
            task.totalBytes = -1;
        }

        String contentDisposition = conn.getHeaderField("Content-Disposition");

        // A file name is chosen only when the task has no hint yet. The download directory is
        // created if it is absent, and the hint becomes a file URI inside it.
        if (TextUtils.isEmpty(task.hint)) {
            String filename = FilenameHelper.chooseFilename(task.uri, contentDisposition, contentType);
            File dir = new File(StorageHelper.getDownloadDir(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            task.hint = Uri.withAppendedPath(Uri.fromFile(dir), filename)
                    .toString();
        }

        // Only an exact Accept-Ranges value of bytes counts as resumable. Any other value, or no
        // header at all, resets progress to 0 and deletes any partial file, so the download starts
        // over.
        final boolean ranged = "bytes"
                .equals(conn.getHeaderField("Accept-Ranges"));
        if (ranged) {
            task.isSupportRange = true;
        } else {
            task.isSupportRange = false;
            task.currentBytes = 0;
            if (!TextUtils.isEmpty(task.filePath)) {
                File file = new File(task.filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        // An unknown size, from either branch above, triggers a no-size report but does not stop
        // the probe.
        boolean missing = task.totalBytes == -1;
        if (missing) {
            DownloadEventLogger.reportNoSize(context, task.taskId, task.uri);
        }
    }

    private void prepareDownload(HttpURLConnection conn)
            throws DownloadStopException {

        // When ranges are supported and the partial file still exists, the method returns early.
        // The existing path is kept and no new save file is generated, so the download can resume
        // into it.
        readHeaders(conn);
        if (task.isSupportRange) {
            if (!TextUtils.isEmpty(task.filePath)) {
                File file = new File(task.filePath);
                if (file.exists()) {
                    return;
                }
            }
        }
        // The extension is rewritten only when the server gave a content type and one of two
        // things holds. Either a redirect happened (redirectCount above 1) and the type differs
        // from task.mimeType, or the hint ends in .bin.
        if (((redirectCount > 1 && !TextUtils.equals(task.mimeType,
                contentType)) || (task.hint != null && task.hint
                .endsWith(".bin")))
                && !TextUtils.isEmpty(contentType)) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extension = mimeTypeMap
                    .getExtensionFromMimeType(contentType);
            // Extensions that are empty, the text null, or bin are rejected, so a .bin hint is
            // never rewritten to bin again.
            if (extension != null && extension.length() != 0
                    && !"null".equals(extension)
                    && !"bin".equals(extension)) {
                int dotPos = task.hint.lastIndexOf(".");
                if (dotPos <= task.hint.lastIndexOf("/")) { // the file name has no extension
                    dotPos = task.hint.length();
                }
                task.hint = task.hint.substring(0, dotPos) + "." + extension;
                task.mimeType = contentType;
            }

        }

        // This line is reached only when no resumable partial file exists. The save path is
        // regenerated from the current hint, MIME type, destination and size, and the listener is
        // passed on to the helper.
        task.filePath = DownloadFileHelper.generateSaveFile(this.context, task.uri,
                task.hint, null, null, task.mimeType,
                task.destination, task.totalBytes, listener);
    }

    private void readRetryAfter(HttpURLConnection conn) {
        // Retry-After is stored in task.method. A missing value, a negative value, or the
        // HTTP-date form (which fails integer parsing) all become 0.
        task.method = conn.getHeaderFieldInt("Retry-After", -1);
        if (task.method < 0) {
            task.method = 0;
        }
    }

    private void applyHeaders(HttpURLConnection connection) {
        Iterator<Pair<String, String>> iterator = task.getHeaders().iterator();
        while (iterator.hasNext()) {
            Pair<String, String> header = iterator.next();
            // Headers with an empty name or value are skipped. addRequestProperty keeps
            // duplicates, so every entry with a repeated name is sent.
            if (TextUtils.isEmpty(header.second)
                    || TextUtils.isEmpty(header.first)) {
                continue;
            }
            connection.addRequestProperty(header.first, header.second);
        }
        // The default user agent is added only if the task headers did not already supply one.
        if (connection.getRequestProperty("User-Agent") == null) {
            connection.addRequestProperty("User-Agent", getUserAgent());
        }
        // These use set rather than add, so they replace any Accept-Encoding or Accept value
        // supplied by the task.
        connection.setRequestProperty("Accept-Encoding", "*");
        connection.setRequestProperty("Accept", "*/*");
    }

    @Override
    public void run() {
        URL url;
        try {
            try {
                // Spaces are the only characters escaped, and the escaped form is also written
                // back to task.uri.
                task.uri = task.uri.toString().replace(" ", "%20");
                url = new URL(task.uri);
            } catch (MalformedURLException mue) {
                throw new DownloadStopException(400, mue);
            }

            // The post-increment allows seven requests (redirectCount 1 to 7), that is the
            // original plus six redirects, before the probe gives up with 497.
            while (redirectCount++ < 7) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    // Redirects are followed by hand so the loop can count them, record each
                    // location and rewrite task.uri on permanent moves.
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(
                            DownloadConfig.getConnectTimeout(context));
                    conn.setReadTimeout(DownloadConfig.getReadTimeout(context));
                    conn.setRequestMethod("HEAD");
                    applyHeaders(conn);
                    final int responseCode = conn.getResponseCode();
                    this.responseCode = responseCode;
                    switch (responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        // This runs before prepareDownload reads the headers, so it tests the size
                        // the task arrived with.
                        if (task.totalBytes >= -1) {
                            DownloadEventLogger.reportRunning(context,
                                    task.taskId);
                        }
                        prepareDownload(conn);
                        task.sendInitMessage();
                        return;
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        final String location = conn
                                .getHeaderField("Location");
                        // A relative Location value is resolved against the current URL before
                        // spaces are escaped again.
                        url = new URL(url, location);
                        String escaped = url.toString().replace(" ", "%20");
                        url = new URL(escaped);
                        // uriLocation always holds the latest redirect target. task.uri changes
                        // only on a 301, so temporary redirects leave the original address in
                        // place.
                        task.uriLocation = escaped;
                        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                            task.uri = url.toString();
                        }
                        continue;
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        // A 500 or a 503 stops the probe with no retry here; for a 503, the
                        // Retry-After value is stored first.
                        throw new DownloadStopException(
                                HttpURLConnection.HTTP_INTERNAL_ERROR,
                                conn.getResponseMessage());
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        readRetryAfter(conn);
                        throw new DownloadStopException(
                                HttpURLConnection.HTTP_UNAVAILABLE,
                                conn.getResponseMessage());
                    default:
                        DownloadStopException.throwUnhandledHttpError(responseCode,
                                conn.getResponseMessage());
                        break;
                    }
                } catch (IOException e) {
                    // Network failures, timeouts among them, become status 495. The finally block
                    // disconnects on every path, including the success return and each redirect.
                    e.printStackTrace();
                    throw new DownloadStopException(495, e);
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
            }

            // Reached only after the loop has used up its seven requests without a 200 or a thrown
            // error.
            throw new DownloadStopException(497, "Too many redirects");
        } catch (DownloadStopException e) {
            task.sendErrorMessage(e.getStatus(), responseCode, e.getMessage());
        } catch (Throwable t) {
            // Any other Throwable, such as a runtime exception from a helper, is reported as 491
            // with its message, which may be null.
            task.sendErrorMessage(491,
                    responseCode, t.getMessage());
        }
    }
}
