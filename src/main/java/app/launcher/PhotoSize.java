package app.launcher;

import java.io.Serializable;

/**
 * One size of a feed photo as the server lists it: its image_type (size class) and URL.
 */
public class PhotoSize implements Serializable {
    private int image_type;
    private String url;

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
