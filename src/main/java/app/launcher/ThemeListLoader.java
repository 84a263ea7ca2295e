/*
 * Builds the list of installed themes from a comma-separated list of packages. Each package must
 * pass ThemeSignatureVerifier. Its theme bundle is then loaded, and its title, author, first
 * install time and icons are copied into a ThemeBean. A failure skips only that package, and the
 * result is sorted by install time.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.garlavia.launch.thememeta.ThemeBundleDesc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThemeListLoader {
    public static List<ThemeBean> loadInstalledThemes(Context context, String installedThemes, boolean loadAllDrawables) {
        ThemeManager themeManager = ThemeManager.getInstance();
        List<ThemeBean> list = new ArrayList<>();
        ThemeSignatureVerifier verifier = new ThemeSignatureVerifier(context.getApplicationContext());
        PackageManager packageManager = context.getPackageManager();
        try {
            // A null list string throws here and lands in the outer catch, so the method returns
            // an empty list.
            String[] themes = installedThemes.split(",");
            if (themes != null) {
                for (int i = 0; i < themes.length; i++) {
                    String pkg = themes[i];
                    try {
                    // Packages that fail verification are skipped without loading their bundle.
                    if (verifier.verifyTheme(pkg)) {
                        ThemeBundle bundle = themeManager.loadThemeBundle(ThemeBundleDesc.installedApusThemeOf(pkg));
                        // An uninstalled package throws here. The catch around this package skips
                        // only it, and later packages are still loaded.
                        PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                        // The first install time is stored as lastModified and is the sort key
                        // below.
                        long lastModified = packageInfo.firstInstallTime;
                        if (bundle != null) {
                            ThemeBean tmpThemeBean = new ThemeBean();
                            String title = (String) bundle.getTitle();
                            String author = bundle.getAuthor();
                            tmpThemeBean.setPname(pkg);
                            tmpThemeBean.setTitle(title);
                            tmpThemeBean.setAuthor(author);
                            tmpThemeBean.setLastModified(lastModified);
                            List<ThemeBundle.ThemeItem> items = bundle.getItems();
                            if (items != null && items.size() > 0) {
                                // With loadAllDrawables false, only the first item's icon is kept,
                                // so three items give one drawable; true gives all three. Beans
                                // with no items get no drawables.
                                int tmpCount = loadAllDrawables ? items.size() : 1;
                                Drawable[] tmpDrawables = new Drawable[tmpCount];
                                for (int si = 0; si < tmpCount; si++) {
                                    tmpDrawables[si] = items.get(si).getIcon();
                                }
                                tmpThemeBean.setDrawables(tmpDrawables);
                            }
                            list.add(tmpThemeBean);
                        }
                    }
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception ex) {
        }
        // newest installs first
        Collections.sort(list, new Comparator() {
            // Sorts in descending order by comparing the longs directly. For install times 100 and
            // 200, the bean at 200 comes first, and equal times compare as 0.
            public int compareByLastModified(ThemeBean a, ThemeBean b) {
                return a.getLastModified() > b.getLastModified() ? -1 : a.getLastModified() == b.getLastModified() ? 0 : 1;
            }

            @Override
            public int compare(Object o, Object o2) {
                return compareByLastModified((ThemeBean) o, (ThemeBean) o2);
            }
        });
        return list;
    }
}
