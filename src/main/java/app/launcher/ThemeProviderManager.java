/*
 * Lazily created singleton that forwards theme import, fetch, save and query calls to a single
 * injected ThemeProvider. Without a provider the void calls do nothing and never invoke their
 * listeners. getLocalPath then returns an empty string, and queryThemes returns a new empty list.
 */
package app.launcher;

import android.content.Context;
import android.net.Uri;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题管理器（单例）。
 * 各操作委托给通过 setProvider() 注入的 ThemeProvider；未注入时不做任何事，
 * 有返回值的方法返回空结果。
 */
public class ThemeProviderManager {

    public interface ThemeProvider {
        void importTheme(Context context, Uri uri, ImportListener importListener);

        void fetchTheme(String url, ThemeCallback callback);

        String getToken();

        void saveTheme(Context context, Uri uri);

        List<ThemeBean> queryThemes(String query, boolean isLocal);
    }

    /** 单例实例 */
    private static volatile ThemeProviderManager instance;
    /**
     * This field is static, so setProvider called on the singleton replaces the provider for every
     * caller.
     */
    private static ThemeProvider provider;

    /**
     * 注入 ThemeProvider 实现。
     */
    public void setProvider(ThemeProvider provider) {
        ThemeProviderManager.provider = provider;
    }

    private ThemeProviderManager() {
    }

    public static ThemeProviderManager getInstance() {
        // Double-checked locking. Because instance is volatile, the unlocked first check can skip
        // the lock once the manager exists. The second check inside the lock stops two racing
        // threads from each creating a manager.
        if (instance == null) {
            synchronized (ThemeProviderManager.class) {
                if (instance == null) {
                    instance = new ThemeProviderManager();
                }
            }
        }
        return instance;
    }

    public void importTheme(Context context, Uri uri, ImportListener importListener) {
        // The field is read once into a local, so the null check and the call use the same
        // provider even if setProvider runs in between.
        ThemeProvider provider = ThemeProviderManager.provider;
        if (provider != null) {
            provider.importTheme(context, uri, importListener);
        }
    }

    public void fetchTheme(String url, ThemeCallback callback) {
        ThemeProvider provider = ThemeProviderManager.provider;
        if (provider != null) {
            provider.fetchTheme(url, callback);
        }
    }

    /**
     * 未注入 provider 时返回空字符串。
     */
    public String getLocalPath() {
        ThemeProvider provider = ThemeProviderManager.provider;
        if (provider != null) {
            return provider.getToken();
        }
        return "";
    }

    public void saveTheme(Context context, Uri uri) {
        ThemeProvider provider = ThemeProviderManager.provider;
        if (provider != null) {
            provider.saveTheme(context, uri);
        }
    }

    /**
     * 查询主题列表。
     *
     * @return 主题列表，未注入 provider 时为空列表
     */
    public List<ThemeBean> queryThemes(String query, boolean isLocal) {
        ThemeProvider provider = ThemeProviderManager.provider;
        if (provider != null) {
            return provider.queryThemes(query, isLocal);
        }
        return new ArrayList<>();
    }
}
