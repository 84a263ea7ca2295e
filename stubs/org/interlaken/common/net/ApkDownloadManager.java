// Stand-in for the maker's download SDK (org.interlaken.common.net): downloads a theme or live-wallpaper package through the system DownloadManager.
package org.interlaken.common.net;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

public class ApkDownloadManager {
    private final Context context;

    public static class DownloadRequest {
        public String url;
        public String title;
        public String packageName;
    }

    public ApkDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Queues the download into the app's download folder, named after the package; returns the
     * download id, or -1 when there is no URL or no download service.
     */
    public long download(DownloadRequest request) {
        if (request == null || TextUtils.isEmpty(request.url)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        String name = (TextUtils.isEmpty(request.packageName) ? "download" : request.packageName) + ".apk";
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(request.url))
                .setTitle(request.title)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        return manager.enqueue(r);
    }
}
