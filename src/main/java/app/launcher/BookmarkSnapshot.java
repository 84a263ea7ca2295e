/*
 * Plain holder that pairs a bookmark's title and url with a decoded favicon Bitmap instead of raw
 * bytes.
 */
package app.launcher;

import android.graphics.Bitmap;

public class BookmarkSnapshot {
    public String title;
    public String url;
    public Bitmap favicon;
}
