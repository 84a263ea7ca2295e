/*
 * Starts browser downloads through the system DownloadManager and receives its completion
 * broadcasts. addTask records the task as active in BrowserDownloadTaskManager, registers this
 * receiver for ACTION_DOWNLOAD_COMPLETE if needed, and builds a request that a TaskExecutor worker
 * enqueues. onReceive matches the broadcast's download id to an active task and moves it to the
 * pending list. Below Android N it also copies the finished file into a downloads folder under the
 * external cache directory. A single shared instance keeps the first Context it was given, and the
 * registered flag keeps register and unregister paired.
 */
package org.solrirel.searchbrowsermenu.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

import app.launcher.ActionCodeDispatcher;
import app.launcher.DownloadStarter;
import app.launcher.BrowserDownloadTask;
import app.launcher.BrowserDownloadTaskManager;
import app.launcher.DownloadFileUtils;
import app.launcher.SearchResources;
import app.launcher.SystemServices;
import app.launcher.TaskExecutor;
import app.launcher.UiUtils;
import bolts.Task;

public class SearchDownloadBroadcast extends BroadcastReceiver {

    /**
     * The Context from the first getInstance call. Registration, toasts and the enqueue path all
     * use it.
     */
    private Context context;
    private boolean registered = false;
    /**
     * Fetched lazily from the download system service, by whichever of enqueueDownload or
     * copyCompletedDownload runs first.
     */
    private DownloadManager downloadManager;

    private static SearchDownloadBroadcast instance;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static SearchDownloadBroadcast getInstance(Context context) {
        if (instance == null) {
            instance = new SearchDownloadBroadcast(context);
        }
        return instance;
    }

    private SearchDownloadBroadcast(Context context) {
        this.context = context;
    }

    /**
     * The task is added to the active list and the receiver is registered before the request is
     * built, so a completion broadcast can find the task. A null task is ignored.
     */
    public void addTask(BrowserDownloadTask task) {
        if (task != null) {
            BrowserDownloadTaskManager.getInstance().addActiveTask(task);
            register();
            enqueueDownload(task);
        }
    }

    private boolean isTaskValid(BrowserDownloadTask task, boolean autoRemove) {
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        ActionCodeDispatcher.dispatchAction(this.context, 25552);

        // Defaults to 0 when the broadcast carries no download id.
        final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);

        // Below Android N the completed file is also copied, with the copy handed to Task.BACKGROUND_EXECUTOR as a
        // Callable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Task.call(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    copyCompletedDownload(context, downloadId);
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
        UiUtils.showToast(this.context, this.context.getText(SearchResources.Strings.str_download_end), Toast.LENGTH_LONG);
        BrowserDownloadTask finishTask = null;
        // Linear search by download id, stopping at the first task that matches.
        List<BrowserDownloadTask> tasks = BrowserDownloadTaskManager.getInstance().getActiveTasks();
        for (BrowserDownloadTask task : tasks) {
            if (task.getDownloadId() == downloadId) {
                if (!isTaskValid(task, true)) {
                    DownloadManager dm = (DownloadManager) SystemServices.getSystemService(this.context, Context.DOWNLOAD_SERVICE);
                    dm.remove(downloadId);
                }
                finishTask = task;
                break;
            }
        }
        // The finished task moves from active to pending. The receiver then unregisters if the
        // tasks list fetched above is empty.
        if (finishTask != null) {
            BrowserDownloadTaskManager.getInstance().removeActiveTask(finishTask);
            BrowserDownloadTaskManager.getInstance().addPendingTask(finishTask);
            if (tasks.isEmpty()) {
                unregister();
            }
        }
    }

    /**
     * Looks up the DownloadManager row for the id to get its title and local URI, then copies that
     * content to the downloads folder under the title's name. Query errors are swallowed and the
     * cursor is always closed.
     */
    private void copyCompletedDownload(Context context, long downloadId) {
        String uriString = null;
        Cursor c = null;
        String fileTitle = null;
        try {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (c.moveToFirst()) {
                fileTitle = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
                uriString = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        String directoryPath = getDownloadDir(context);
        String filePath = directoryPath + File.separator + fileTitle;
        // The title is joined onto the directory path, so a title such as "../x" could resolve
        // outside it. In that case the method returns without copying.
        if (!isInsideDirectory(new File(directoryPath), new File(filePath))) {
            return;
        }
        Uri uri = Uri.parse(uriString);
        copyStream(context, uri, filePath);
    }

    /**
     * Compares canonical paths after adding a trailing separator to the base. Example:
     * ".../downloads2/a" does not start with ".../downloads/", so a sibling folder does not count
     * as inside. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Builds "downloads" under the external cache directory and creates it when it does not exist.
     */
    private String getDownloadDir(Context context) {
        String path = context.getExternalCacheDir().getPath();

        String filePath = path + File.separator + "downloads";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }


    /**
     * Copies the content in 1024-byte chunks until read returns -1. Any exception ends the copy
     * quietly, and the finally block closes both streams.
     */
    private void copyStream(Context context, Uri fromUri, String toPath) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(fromUri);

            outputStream = new FileOutputStream(toPath);
            int byteCount = 0;
            byte[] bytes = new byte[1024];
            while ((byteCount = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, byteCount);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private void register(){
        // The flag makes repeated addTask calls register the receiver only once.
        if(!registered){
            IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(this, downloadFilter);
            registered = true;
        }
    }

    private void unregister(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the flag avoids that call.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    /**
     * Removes the task from the active list, and unregisters once the manager reports no active
     * tasks remain.
     */
    private void dropTask(BrowserDownloadTask task) {
        BrowserDownloadTaskManager.getInstance().removeActiveTask(task);
        if (BrowserDownloadTaskManager.getInstance().getActiveTasks().isEmpty()) {
            unregister();
        }
    }

    /** A failed enqueue, on a worker thread: the error shows and the task is dropped on the UI thread. */
    private void failTask(final BrowserDownloadTask task) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                UiUtils.showToast(context, context.getText(SearchResources.Strings.cannot_download), Toast.LENGTH_SHORT);
                dropTask(task);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Rejects URLs that are empty or do not start with "http", which also admits "https". The
     * request carries the page cookies and shows a visible notification. Without a MIME type the
     * request goes to DownloadStarter together with the cookie and user agent. With a MIME type
     * the request is enqueued directly. Both paths run on a TaskExecutor worker.
     */
    private void enqueueDownload(final BrowserDownloadTask task) {
        final String url = task.getUrl();
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            UiUtils.showToast(context, context.getText(SearchResources.Strings.cannot_download), Toast.LENGTH_SHORT);
            dropTask(task);
            return;
        }
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        Uri srcUri = Uri.parse(url);
        final DownloadManager.Request request;
        try {
            ActionCodeDispatcher.dispatchAction(this.context, 25551);
            // The Request constructor throws IllegalArgumentException for URIs that are not http
            // or https, which is handled like a rejected URL.
            request = new DownloadManager.Request(srcUri);
        } catch (IllegalArgumentException e) {
            UiUtils.showToast(context, context.getText(SearchResources.Strings.cannot_download), Toast.LENGTH_SHORT);
            dropTask(task);
            return;
        }
        final String mimeType = task.getMimeType();
        String fileName = task.getFileName();
        final String userAgent = task.getUserAgent();
        if (mimeType != null) {
            request.setMimeType(mimeType);
            // Check the extension
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            String filenameExtension = DownloadFileUtils.getFileExtension(fileName);
            if (filenameExtension == null) {
                // Example: file name "report" with MIME type application/pdf gets the map's
                // extension, giving "report.pdf".
                fileName = fileName + '.' + extension;
            }
            request.setTitle(fileName);
        }
        request.allowScanningByMediaScanner();
        request.setDescription(srcUri.getHost());
        final String cookie = CookieManager.getInstance().getCookie(url);
        // Sends the CookieManager cookies for this URL with the request, so downloads that depend
        // on the browser session can use them.
        request.addRequestHeader("cookie", cookie);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        if (mimeType == null) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // DownloadStarter runs off the UI thread. Any exception it throws goes to failTask,
            // which shows the error and drops the task on the UI thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DownloadStarter downloadStarter = new DownloadStarter(context, request, url, cookie, userAgent);
                    try {
                        downloadStarter.startDownload();
                    } catch (Exception e) {
                        failTask(task);
                    }
                }
            });
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Stays 0 when enqueue throws, and that value is still stored on the task.
                    long downloadId = 0;
                    try {
                        downloadId = downloadManager.enqueue(request);
                    } catch (Exception e) {
                        failTask(task);
                    }
                    task.setDownloadId(downloadId);
                }
            });
        }
    }
}
