package app.launcher;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

/**
 * A page of the newest themes: the themes, the list version and whether it was the last page.
 */
public class ThemeNewListResult {
    private List<ThemeBean> themeNewVoList;
    private int version;
    private boolean end;

    public List<ThemeBean> getThemeNewVoList() {
        return themeNewVoList;
    }

    public void setThemeNewVoList(List<ThemeBean> themeNewVoList) {
        this.themeNewVoList = themeNewVoList;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
