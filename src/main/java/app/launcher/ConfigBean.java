/*
 * Configuration bean in which withMenu is the one field this class adds that Java serialization
 * writes. The tag, locale and newsCountry fields are transient and are skipped.
 */
package app.launcher;

public class ConfigBean extends BaseBean {

    /**
     * Creation time in milliseconds, held as a string. Because it is transient, it comes back null
     * after Java deserialization, since no field initializer runs then.
     */
    transient private String tag = "" + System.currentTimeMillis();
    public String getTag() {
        return tag;
    }

    private String withMenu;
    public String getWithMenu() {
        return withMenu;
    }

    public void setWithMenu(String withMenu) {
        this.withMenu = withMenu;
    }

    transient private String locale;
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    transient private String newsCountry;
    public String getNewsCountry() {
        return newsCountry;
    }

    public void setNewsCountry(String newsCountry) {
        this.newsCountry = newsCountry;
    }

}
