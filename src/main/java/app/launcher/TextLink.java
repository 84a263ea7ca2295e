package app.launcher;

import java.io.Serializable;

/**
 * A tag of an article: its text and the link it opens.
 */
public class TextLink implements Serializable {
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
