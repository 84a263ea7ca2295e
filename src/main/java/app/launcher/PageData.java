/*
 * Holds a page's title, url, icon and a flag; setUrlAndIcon changes the url and icon together.
 */
package app.launcher;

import android.graphics.Bitmap;

public class PageData {

    public String title = null;
    public String url;
    Bitmap icon;
    public boolean flagged;

    public PageData() {
    }

    public void setUrlAndIcon(String url, Bitmap icon) {
        this.url = url;
        this.icon = icon;
    }
}
