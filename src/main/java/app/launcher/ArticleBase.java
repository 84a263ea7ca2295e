/*
 * Adds the fields a picture article and its video share on top of NewsBase, each with a plain
 * getter and setter and no checks, so any of them is null until set. The snake_case names of the
 * title and share link fields carry over into their accessors.
 */
package app.launcher;

import java.util.List;

/**
 * What a feed's picture article and its video share: the title, share link, country, language and
 * photos.
 */
public class ArticleBase extends NewsBase {
    private String article_title;
    private String share_url;
    private String country;
    private String lang;
    /**
     * Stored and returned as given, not copied, so a change to the list through either reference
     * is seen by both.
     */
    private List<PhotoItem> photos;

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
    }
}
