/*
 * Pairs the theme detail screen's view and presenter interfaces: the presenter reads the launching
 * intent, loads server data and applies or downloads themes, and reports back through the view's
 * show and failure callbacks.
 */
package app.launcher;

import android.content.Intent;

import com.elbelix.customize.requests.bean.ThemeBean;

public class ThemeDetailContract {

    public interface ThemeDetailView extends DataCallback<ThemeDetailPresenter> {
        void showThemeInfo(ThemeBean themeDetail);
        void showRecommend(ThemeDetailBean themeDetailBean);
        void onLoadFailed();
    }

    public interface ThemeDetailPresenter extends ListPresenter {
        void handleIntent(Intent intent);
        void applyOrDownloadTheme(ThemeBean themeDetail);
        void reportThemeClick(ThemeBean themeItem, int pos, String source);
    }
}
