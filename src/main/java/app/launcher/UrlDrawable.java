package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * A loaded image together with the address it came from.
 */
public class UrlDrawable {
    private final String url;
    private final Drawable drawable;

    public UrlDrawable(String url, Drawable drawable) {
        this.url = url;
        this.drawable = drawable;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
