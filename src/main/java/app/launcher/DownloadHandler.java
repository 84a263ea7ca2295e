/*
 * Receives page download requests, drops rapid repeats of the same request, and asks for
 * confirmation in a DownloadDialog that shows the file name and size. Confirming runs
 * startDownload, which checks storage and the system download provider before building a
 * BrowserDownloadTask and handing it to SearchDownloadBroadcast. Each outcome is reported with a
 * toast. The size and time of the last request are kept per handler instance for the repeat check.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import org.solrirel.searchbrowsermenu.download.SearchDownloadBroadcast;

/**
 * Turns download requests into a confirmation dialog and starts a BrowserDownloadTask once the user
 * confirms.
 */
public class DownloadHandler implements PageDownloadListener{
    
    /**
     * Used as the dialog context and for the storage-check toasts. Its application context is used
     * for strings, the task and the start toasts.
     */
    private Activity activity;
    private long lastClickTime = 0;
    private long lastSize = 0;
    
    public DownloadHandler(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
            final String mimeType, final long contentLength) {
        long writeTime = System.currentTimeMillis();
        // A repeated request for the same size within two seconds is ignored
        final boolean downloading = (contentLength == lastSize) && (writeTime - lastClickTime < 2000);
        // These are updated even when a request is ignored, so repeated taps keep extending the
        // window. Same-length requests at 0, 1500 and 3000 ms show the dialog only at 0, because
        // each gap is under 2000 ms.
        lastSize = contentLength;
        lastClickTime = writeTime;
        if (!downloading) {
            showDownloadDialog(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    /**
     * Builds and shows the confirmation dialog. Nothing is downloaded until the right button is
     * tapped.
     */
    public void showDownloadDialog(final String url, final String userAgent,
            final String contentDisposition, final String mimeType, final long contentLength) {
        final DownloadDialog dialog = new DownloadDialog(activity);
        Context appContext = activity.getApplicationContext();
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // Same fallback as BrowserDownloadTask: when no name can be guessed, the text after the
        // last slash is used.
        if (fileName == null) {
            int lastSlashIndex = url.lastIndexOf("/");
            fileName = url.substring(lastSlashIndex + 1);
        }
        String size = "";
        // A zero or negative length means the size is unknown, so the size row is hidden and its
        // value left empty.
        if (contentLength > 0) {
            size = FormatUtils.formatFileSize(contentLength);
        } else { 
            dialog.hideSecondRow();
        }
        dialog.setMessages(appContext.getString(SearchResources.Strings.download_file_dialog_msg),
                fileName, appContext.getString(SearchResources.Strings.download_size_dialog_msg), size);
        dialog.setRightButton(SearchResources.Strings.download_dialog_title, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs the download checks first, then closes the dialog whatever their result.
                startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
                DialogUtils.dismissSafely(dialog);
            }
        });
        dialog.setLeftButton(SearchResources.Strings.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissSafely(dialog);
            }
        });
        dialog.setTitle(SearchResources.Strings.download_dialog_title);
        dialog.applyTextColors();
        DialogUtils.showSafely(dialog);
    }

    public void startDownload(String url, String userAgent, String contentDisposition,
            String mimeType, long contentLength) {
        Context appContext = activity.getApplicationContext();
        // The Activity is passed so that checkStorage can show its own toast on failure; this
        // method then returns without a further message.
        if (DownloadEnv.checkStorage(activity, true, contentLength)) {
            boolean enabled = DownloadEnv.isDownloadProviderEnabled(activity);
            if (enabled) {
                // The task is built with the application context, so it does not hold a reference
                // to the Activity.
                BrowserDownloadTask task = new BrowserDownloadTask(appContext, url, mimeType, userAgent,
                        contentDisposition);
                SearchDownloadBroadcast.getInstance(appContext).addTask(task);
                UiUtils.showToast(appContext, appContext.getText(SearchResources.Strings.download_started),
                        Toast.LENGTH_SHORT);
            } else {
                // When the provider is disabled, no task is created and only the long toast is
                // shown.
                UiUtils.showToast(appContext, appContext.getText(SearchResources.Strings.no_download_app),
                        Toast.LENGTH_LONG);
            }
        }
    }
 
}
