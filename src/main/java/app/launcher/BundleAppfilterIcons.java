/*
 * Resolves launcher icons for component names using a theme bundle's appfilter.xml. getIcon first
 * rewrites the requested name through a key=value table read from the context's g2a_map asset.
 * findDrawableName then looks that name up in a component-to-drawable map parsed from
 * appfilter.xml, and the drawable is fetched by name through the owning ThemeBundleProvider. Both
 * tables are built lazily on the first getIcon call and kept for the life of the instance, and
 * neither load is retried after a failure.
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

public class BundleAppfilterIcons extends IconProvider {

    /**
     * Null until the first getIcon call; after that it holds the g2a_map table, which is empty if
     * the asset could not be read.
     */
    private HashMap<String, String> g2aMap;

    /**
     * Also serves as the lock for the one-time appfilter.xml parse and for every lookup in
     * findDrawableName.
     */
    private HashMap<String, String> componentDrawables = new HashMap<String, String>();

    /**
     * Guarded by componentDrawables and set before parsing starts, so a parse that throws is never
     * attempted again.
     */
    private boolean appfilterLoaded = false;

    public BundleAppfilterIcons(ThemeBundle themeBundle) {
        super(themeBundle);
    }

    @Override
    public ThemeBundle getOwner() {

        return getBundleProvider();
    }

    public ThemeBundleProvider getBundleProvider() {
        return (ThemeBundleProvider) super.getOwner();
    }

    /**
     * Splits each line at its last '=', so "a=b=c" gives key "a=b" and value "c". Lines with no
     * '=', or with '=' as the first or last character, are skipped. A read error ends the loop but
     * keeps the entries already read.
     */
    private HashMap<String, String> loadG2aMap() {
        HashMap<String, String> result = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = getBundleProvider().getContext().getAssets().open("g2a_map");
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
        // Reads the field once into a local and loads the table whenever that local is still null.
        HashMap<String, String> g2aMap = this.g2aMap;
        if (g2aMap == null) {
            g2aMap = loadG2aMap();
            this.g2aMap = g2aMap;
        }
        // On a g2a_map hit the name is replaced, and the replacement is also what iconName
        // reports.
        String acConName = g2aMap.get(componentName);
        if (acConName != null) {
            componentName = acConName;
        }

        String drawableName = findDrawableName(componentName);

        if (drawableName != null) {
            try {
                // Any failure while resolving the id or loading the drawable falls through to the
                // null return.
                int resId = getBundleProvider().getResourceId("drawable", drawableName);
                Drawable icon = getBundleProvider().getResources().getDrawable(resId);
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
                    String xml = getBundleProvider().readAssetText("appfilter.xml");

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
                                        // Example: "ComponentInfo{com.a/com.a.Main}" becomes
                                        // "com.a/com.a.Main". Values of 15 characters or fewer are
                                        // stored unchanged.
                                        component = component.substring(14, component.length() - 1);
                                    }
                                }

                                // A later tag for the same component overwrites the drawable
                                // stored by an earlier one.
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
            // The lookup uses the exact string, so the requested name must match the trimmed
            // component text character for character.
            return componentDrawables.get(componentName);
        }
    }
}
