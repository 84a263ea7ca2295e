package app.launcher;

import java.io.Serializable;

/**
 * A theme or wallpaper category of the store: its id, title and cover image.
 */
public class CategoryBean implements Serializable {
    private int id;
    private String title;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
