/*
 * Serializable holder for a channel's id, name, icon and a load timestamp in milliseconds taken
 * from System.currentTimeMillis, with plain getters and setters.
 */
package app.launcher;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    private long id;
    private String name;
    private String icon;
    private long loadTime;

    public long getId() {

        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = System.currentTimeMillis();
    }
}
