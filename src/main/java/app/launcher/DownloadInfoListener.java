/*
 * Callback interface that receives a loaded list of BrowserDownloadInfo entries in a single call.
 */
package app.launcher;

import java.util.ArrayList;

public interface DownloadInfoListener {
    void onInfoLoaded(ArrayList<BrowserDownloadInfo> list);
}
