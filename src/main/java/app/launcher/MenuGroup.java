/*
 * Serializable group of menu data for one news country: its update time, the user channels and the
 * language entries. Java serialization of a MenuGroup succeeds only if the list implementations
 * and their element types are serializable as well.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

public class MenuGroup implements Serializable {
    private String newsCountry;
    private long menuUtime;
    private List<UserChannel> channels;
    private List<NewsLanguage> menu;

    public String getNewsCountry() {
        return this.newsCountry;
    }

    public void setNewsCountry(String newsCountry) {
        this.newsCountry = newsCountry;
    }

    public long getMenuUtime() {
        return this.menuUtime;
    }

    public void setMenuUtime(long menuUtime) {
        this.menuUtime = menuUtime;
    }

    public List<UserChannel> getChannels() {
        return this.channels;
    }

    public void setChannels(List<UserChannel> list) {
        this.channels = list;
    }

    public List<NewsLanguage> getMenu() {
        return this.menu;
    }

    public void setMenu(List<NewsLanguage> list) {
        this.menu = list;
    }
}
