/*
 * Static shortcuts that fetch the ThemeProviderManager singleton and forward each call to it
 * unchanged. All results come from that manager, including the empty ones it returns when no
 * provider is injected.
 */
package app.launcher;

import android.content.Context;
import android.net.Uri;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

/**
 * 主题操作的静态入口。
 *
 * 各方法全部委托给 {@link ThemeProviderManager}。
 */
public class ThemeApi {

    public static void importTheme(Context context, Uri uri, ImportListener listener) {
        ThemeProviderManager.getInstance().importTheme(context, uri, listener);
    }

    public static void fetchTheme(String url, ThemeCallback callback) {
        ThemeProviderManager.getInstance().fetchTheme(url, callback);
    }

    public static String getThemeRoot() {
        // The root path is whatever the provider's getToken returns, or an empty string when there
        // is no provider.
        return ThemeProviderManager.getInstance().getLocalPath();
    }

    public static void saveTheme(Context context, Uri uri) {
        ThemeProviderManager.getInstance().saveTheme(context, uri);
    }

    /**
     * 查询主题列表。
     */
    public static List<ThemeBean> queryThemes(String query, boolean isLocal) {
        return ThemeProviderManager.getInstance().queryThemes(query, isLocal);
    }
}
