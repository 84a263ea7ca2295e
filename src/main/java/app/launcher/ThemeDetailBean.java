/*
 * Holds the payload that fetchThemeDetail parses: the theme's own ThemeBean, a list of recommended
 * ThemeBean entries and the theme's tags. Each field stays null when the reply lacks it.
 */
package app.launcher;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.io.Serializable;
import java.util.List;

public class ThemeDetailBean implements Serializable {
    private List<ThemeBean> themeDetailRecommend;
    private ThemeBean themeDetailInfo;
    private List<ThemeTag> themeTagInfo;

    public List<ThemeBean> getThemeDetailRecommend() {
        return themeDetailRecommend;
    }

    public void setThemeDetailRecommend(List<ThemeBean> themeDetailRecommend) {
        this.themeDetailRecommend = themeDetailRecommend;
    }

    public ThemeBean getThemeDetailInfo() {
        return themeDetailInfo;
    }

    /**
     * The parameter is spelled differently from the field, but bean-style mapping goes by the
     * setter name setThemeDetailInfo.
     */
    public void setThemeDetailInfo(ThemeBean theme_detail_info) {
        this.themeDetailInfo = theme_detail_info;
    }

    public List<ThemeTag> getThemeTagInfo() {
        return themeTagInfo;
    }

    public void setThemeTagInfo(List<ThemeTag> themeTagInfo) {
        this.themeTagInfo = themeTagInfo;
    }
}
