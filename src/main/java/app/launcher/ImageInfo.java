package app.launcher;

import java.io.Serializable;

/**
 * An image of a news item or campaign, by URL.
 */
public class ImageInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
