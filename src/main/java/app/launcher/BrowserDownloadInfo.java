/*
 * Plain holder for one downloaded file: id, name, path, MIME type, size, last-modified time and a
 * selected flag.
 */
package app.launcher;

public class BrowserDownloadInfo {
    public long id;
    public String name;
    public long lastModified;
    public long size;
    public boolean selected;
    public String path;
    public String mimeType;
}
