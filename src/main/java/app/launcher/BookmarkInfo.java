/*
 * Plain holder for one bookmark's title, url and PNG favicon bytes, with a selected flag that
 * defaults to false.
 */
package app.launcher;

public class BookmarkInfo {
    public String title;
    public String url;
    public byte[] favicon;
    public boolean selected;
}
