package app.launcher;

import java.io.Serializable;

/**
 * A news language offered by the feed: text shown, language and country codes, and whether it is chosen.
 */
public class NewsLanguage implements Serializable {
    private String text;
    private String lang;
    private String country;
    private boolean select;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
