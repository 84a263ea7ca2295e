/*
 * Maps component names to icon drawables from an installed theme package's appfilter.xml. getIcon
 * may first swap the name using a key=value table from the g2a_map asset of the owner's context.
 * It then asks findDrawableName for the drawable name, and loads that drawable from the owning
 * PackageTheme's resources. Both lookup tables are filled lazily on first use and kept afterwards,
 * including when loading fails.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeAppfilterIcons extends IconProvider {

    /**
     * Stays null until getIcon first runs; after that it holds the parsed g2a_map table, which is
     * possibly empty.
     */
    private HashMap<String, String> g2aMap;

    /**
     * Also the monitor that serializes the single appfilter.xml parse and later reads.
     */
    private HashMap<String, String> componentDrawables = new HashMap<String, String>();

    /**
     * Read and written only under componentDrawables' lock, and flipped before parsing, so an
     * exception during the parse leaves the map as far as it got.
     */
    private boolean appfilterLoaded = false;

    public ThemeAppfilterIcons(ThemeBundle themeBundle) {
        super(themeBundle);
    }

    @Override
    public ThemeBundle getOwner() {

        return getThemeProvider();
    }

    public PackageTheme getThemeProvider() {
        return (PackageTheme) super.getOwner();
    }

    /**
     * Each line is split at the last '=': "x=y=z" yields key "x=y" and value "z". Lines without
     * '=' or with it at either end are ignored, and an I/O error stops reading but keeps earlier
     * pairs.
     */
    private HashMap<String, String> loadG2aMap() {
        HashMap<String, String> result = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = getThemeProvider().getContext().getAssets().open("g2a_map");
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = r.readLine()) != null) {
                int index = line.lastIndexOf('=');
                if (index != -1 && index != 0 && index != line.length() - 1) {
                    String key = line.substring(0, index);
                    String value = line.substring(index + 1, line.length());
                    result.put(key, value);
                }
            }

        } catch (Exception ex) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {

                }
            }
        }

        return result;
    }

    @Override
    public IconInfo getIcon(String componentName) {
        // Copies the field to a local, loading and storing the table if it is still null.
        HashMap<String, String> g2aMap = this.g2aMap;
        if (g2aMap == null) {
            g2aMap = loadG2aMap();
            this.g2aMap = g2aMap;
        }
        // A mapped name replaces the requested one for both the drawable lookup and the returned
        // iconName.
        String acConName = g2aMap.get(componentName);
        if (acConName != null) {
            componentName = acConName;
        }

        String drawableName = findDrawableName(componentName);

        if (drawableName != null) {
            try {
                // Exceptions from the id lookup or getDrawable are swallowed, and the method then
                // returns null.
                int resId = getThemeProvider().getResourceId("drawable", drawableName);
                Drawable icon = getThemeProvider().getResources().getDrawable(resId);
                if (icon != null) {
                    IconInfo result = new IconInfo();
                    result.iconName = componentName;
                    result.icon = icon;
                    return result;
                }
            } catch (Exception ex) {

            }

        }

        return null;
    }

    private String findDrawableName(String componentName) {
        synchronized (componentDrawables) {
            if (!appfilterLoaded) {
                appfilterLoaded = true;

                try {
                    String xml = getThemeProvider().readAsset("appfilter.xml");

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    XmlPullParser parser = factory.newPullParser();
                    parser.setInput(new StringReader(xml));
                    int eventType = parser.next();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:

                                break;
                            case XmlPullParser.START_TAG:
                                String name = parser.getName();
                                String component = parser.getAttributeValue(null, "component");

                                String drawable = parser.getAttributeValue(null, "drawable");
                                if (component != null && drawable != null) {
                                    // strip the "ComponentInfo{" prefix and the closing brace
                                    if (component.length() > 15) {
                                        // For instance "ComponentInfo{org.b/org.b.Home}" is stored
                                        // as "org.b/org.b.Home". Strings of length 15 or less are
                                        // kept as they are.
                                        component = component.substring(14, component.length() - 1);
                                    }
                                }

                                // When two tags name the same component, the drawable from the
                                // later tag wins.
                                componentDrawables.put(component, drawable);

                                break;
                            case XmlPullParser.END_TAG:

                                break;

                        }
                        eventType = parser.next();
                    }

                } catch (Exception ex) {

                }
            }
            // The lookup matches the exact trimmed component string, so a differently formatted
            // name finds nothing.
            return componentDrawables.get(componentName);
        }
    }
}
