package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * An app in the search results: its component, label and icon, the pinyin of the label where
 * known, and the score of its last match.
 */
public class AppInfo {
    public ComponentName id;
    public String packageName;
    public String name;
    public Drawable icon;
    public String tag;
    public boolean isExtra;
    public String pinyin;
    public String fullPinyin;
    public List<String> pinyinParts;
    public long score;

    public static AppInfo create(ComponentName component, String title) {
        AppInfo info = new AppInfo();
        info.id = component;
        info.packageName = component.getPackageName();
        info.name = title;
        return info;
    }

    /**
     * This app's version code.
     */
    public static int getVersionCode(Context context) {
        return PackageUtils.getVersionCode(context);
    }
}
