/*
 * Holds one grid cell's data, a title, an icon bitmap and a URI; the grid adapter reads the title
 * and icon when it binds each cell.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.net.Uri;

public class GridItem {

    private String title;
    private Bitmap icon;
    private Uri uri;
    private boolean enabled = false;

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
