/*
 * One theme tag, an integer id with a name, serializable so it can travel inside ThemeDetailBean.
 */
package app.launcher;

import java.io.Serializable;

public class ThemeTag implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
