package app.launcher;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

/**
 * A page of the themes of one category and whether it was the last page.
 */
public class ThemeDetailListResult {
    private List<ThemeBean> themeDetailsList;
    private boolean end;

    public List<ThemeBean> getThemeDetailsList() {
        return themeDetailsList;
    }

    public void setThemeDetailsList(List<ThemeBean> themeDetailsList) {
        this.themeDetailsList = themeDetailsList;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
