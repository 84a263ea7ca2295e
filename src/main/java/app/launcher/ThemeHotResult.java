/*
 * Carries the hot themes page as one result: its tag list, its banner list and the first page of
 * hot themes. Each field stays null until its setter is called.
 */
package app.launcher;

import java.util.List;

/**
 * The hot themes page: its tags, banners and the first page of hot themes.
 */
public class ThemeHotResult {
    private List<ThemeTag> themeHotTag;
    private List<BannerBean> themeHotBanner;
    /**
     * The first hot page reuses the newest-list page type, so it also carries a list version and
     * an end-of-list flag.
     */
    private ThemeNewListResult themeHotList;

    public List<ThemeTag> getThemeHotTag() {
        return themeHotTag;
    }

    public void setThemeHotTag(List<ThemeTag> themeHotTag) {
        this.themeHotTag = themeHotTag;
    }

    public List<BannerBean> getThemeHotBanner() {
        return themeHotBanner;
    }

    public void setThemeHotBanner(List<BannerBean> themeHotBanner) {
        this.themeHotBanner = themeHotBanner;
    }

    public ThemeNewListResult getThemeHotList() {
        return themeHotList;
    }

    public void setThemeHotList(ThemeNewListResult themeHotList) {
        this.themeHotList = themeHotList;
    }
}
