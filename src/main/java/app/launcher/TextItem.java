/*
 * Serializable pair of an int id and a text. getKey returns the simple class name, which
 * subclasses such as SortableTextItem override to return their own.
 */
package app.launcher;

import java.io.Serializable;

public class TextItem implements Serializable {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKey() {
        return TextItem.class.getSimpleName();
    }
}
