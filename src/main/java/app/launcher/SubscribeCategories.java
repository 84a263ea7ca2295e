/*
 * Serializable pair of category strings, one for news and one for video, reached through accessors
 * named news_categories and video_categories instead of the field names.
 */
package app.launcher;

import java.io.Serializable;

public class SubscribeCategories implements Serializable {
    private String newsCategories;
    private String videoCategories;

    public String getNews_categories() {
        return this.newsCategories;
    }

    public void setNews_categories(String newsCategories) {
        this.newsCategories = newsCategories;
    }

    public String getVideo_categories() {
        return this.videoCategories;
    }

    public void setVideo_categories(String videoCategories) {
        this.videoCategories = videoCategories;
    }
}
