/*
 * Maps component class names to theme icon names using a key=value asset file, which is read once
 * on the first lookup, and then resolves the icon name through the current theme's "ti_icons"
 * component. A lookup returns null for an empty class name, an unmapped class, no theme, no icon
 * component or no matching icon.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class IconMapLoader implements ComponentIcons.Provider {
    private HashMap<String, String> iconMap;
    private Context context;

    public IconMapLoader(Context context){
        this.context = context;
    }

    private HashMap<String, String> loadIconMap() {
        HashMap<String, String> tempMap = new HashMap<String, String>();
        InputStream is = null;

        try {
            is = context.getAssets().open("db/tm/cn_map");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;

            while ((line = br.readLine()) != null) {
                // 61 is the code of '=', and only the last one splits the line, so "a=b=c" gives
                // key "a=b" and value "c"; lines without '=' are ignored.
                int assign = line.lastIndexOf(61);

                if (assign != -1) {
                    // A line that starts or ends with '=' would give an empty key or value, so it
                    // is skipped.
                    if (assign == 0 || assign == line.length() - 1) {
                        continue;
                    }

                    String key = line.substring(0, assign);
                    String value = line.substring(assign + 1, line.length());
                    tempMap.put(key, value);
                }
            }
        } catch (Exception e) {
        } finally {
            // A read error ends the loop silently; entries parsed before it stay in the map, and
            // getIcon caches that partial map.
            IoUtils.closeQuietly(is);
        }

        return tempMap;
    }

    @Override
    public Bitmap getIcon(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        // The map is loaded at most once per instance, under the instance lock; later calls reuse
        // it.
        synchronized (this) {
            if (this.iconMap == null) {
                this.iconMap = this.loadIconMap();
            }
        }

        String iconName = this.iconMap.get(className);
        if (iconName == null) {
            return null;
        }

        ThemeBundle theme = ThemeManager.getInstance().getCurrentTheme();
        if(theme != null) {
            IconProvider ip = (IconProvider) theme.getComponent("ti_icons");
            if (ip != null) {
                IconInfo icon = ip.getIcon(iconName);

                if(icon != null) {
                    return FeatureFlags2.loadIcon(icon.icon, context);
                }
            }
        }

        return null;
    }
}
