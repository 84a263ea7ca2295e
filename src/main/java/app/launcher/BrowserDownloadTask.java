/*
 * Describes one download request. The constructor derives a file name from the URL, the
 * Content-Disposition and the MIME type. It then refines the MIME type from that name's extension.
 * The download id starts at -1 and is set later through setDownloadId.
 */
package app.launcher;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

public class BrowserDownloadTask {
    private Context context;
    private String url;
    private String mimeType;
    private String userAgent;
    private long downloadId;
    private String fileName;

    public BrowserDownloadTask(Context context, String url, String mimeType, String userAgent,
            String contentDisposition) {
        this.context = context;
        this.url = url;
        
        fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        if (fileName == null) {
            int pos = this.url.lastIndexOf("/");
            fileName = this.url.substring(pos + 1);
        }
        fileName = DownloadFileUtils.sanitizeFileName(fileName);
        
        this.mimeType = mimeType;
        String ext = DownloadFileUtils.getFileExtension(fileName);
        // A type the platform map knows for the extension replaces the given MIME type. For
        // example, a name ending in .pdf turns application/octet-stream into application/pdf.
        // Otherwise the caller's type is kept.
        if (ext != null && !ext.isEmpty()) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extMimeType = mimeTypeMap.getMimeTypeFromExtension(ext);
            if (extMimeType != null && !extMimeType.isEmpty()) {
                this.mimeType = extMimeType;
            }
        }
        this.userAgent = userAgent;
        // -1 marks a task that has no id yet.
        this.downloadId = -1;
    }
    
    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUserAgent() {
        return userAgent;
    }
    
    public String getFileName() {
        return fileName;
    }
    
    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

}
