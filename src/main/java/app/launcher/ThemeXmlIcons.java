/*
 * Builds launcher theme settings from three XML assets of the owning PackageTheme: icon back
 * plates, mask and overlay, a folder preview and a wallpaper. Each asset is parsed lazily by its
 * own loader into a small config object that is cached in a field. The getters turn the names
 * found there into Drawables through loadThemeDrawable. A loader caches its result even when the
 * asset is missing or malformed, so the defaults then stay for the life of the instance.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeXmlIcons extends ThemeProvider {

    /**
     * Caches filled from appfilter.xml, app_func_theme.xml and desk.xml respectively; each is null
     * until its loader first runs.
     */
    private IconStyleConfig iconStyle;
    private IndicatorConfig indicator;
    private DeskConfig desk;

    /**
     * Wallpaper entry whose drawable is loaded on demand; it yields null on any failure.
     */
    class DrawableIcon extends DrawableEntry {
        public String name;

        @Override
        public Drawable getDrawable() {
            try {
                return loadThemeDrawable(name);
            } catch (Exception ex) {

            }

            return null;
        }

    }

    public ThemeXmlIcons(ThemeBundle themeBundle) {
        super(themeBundle);
    }

    @Override
    public ThemeBundle getOwner() {
        return getThemeProvider();
    }

    public PackageTheme getThemeProvider() {
        return (PackageTheme) super.getOwner();
    }

    /** The text of an asset file of the owning bundle. */
    protected String readAsset(String fileName) throws ThemeException {
        return getThemeProvider().readAsset(fileName);
    }

    /** A drawable of the owning bundle's resources, by name. */
    protected Drawable loadThemeDrawable(String name) throws ThemeException {
        PackageTheme provider = getThemeProvider();
        // Resolves the name to a drawable id through the owner, then loads it; errors from either
        // call reach the caller.
        return provider.getResources().getDrawable(provider.getResourceId("drawable", name));
    }

    @Override
    public List<DrawableEntry> getLauncherItems() {
        DeskConfig deskConfig = loadDesk();
        // Returns null, not an empty list, when desk.xml gave no wallpaper.
        if (deskConfig.wallpaper != null) {
            DrawableIcon ico = new DrawableIcon();
            ico.name = deskConfig.wallpaper;
            List<DrawableEntry> list = new ArrayList<DrawableEntry>();
            list.add(ico);
            return list;
        } else {
            return null;
        }

    }

    @Override
    public IconConfig getIconConfig() {
        IconConfig result = new IconConfig();

        IconStyleConfig cfg = loadIconStyle();

        // Each back that loads is appended in order. Position and scale are set only when at least
        // one drawable loads, so a theme whose names all fail leaves the IconConfig defaults.
        for (String back : cfg.backs) {
            try {
                Drawable icon = loadDrawable(back);
                if (icon != null) {
                    result.position = 3;
                    result.scale = cfg.scale;
                    result.showBackPanels = true;
                    result.backPanelItems.add(icon);
                }
            } catch (Exception ex) {

            }
        }

        try {
            // The iconmask drawable goes into backPanel; a null or unresolvable name leaves that
            // field unset.
            Drawable icon = loadDrawable(cfg.mask);

            if (icon != null) {
                result.scale = cfg.scale;
                result.position = 3;
                result.backPanel = icon;
            }
        } catch (Exception ex) {

        }

        try {
            // The iconupon drawable becomes the front panel and turns showFrontPanel on.
            Drawable icon = loadDrawable(cfg.upon);
            if (icon != null) {
                result.scale = cfg.scale;
                result.position = 3;
                result.showFrontPanel = true;
                result.frontPanel = icon;
            }
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Swallows every failure and returns null, so callers treat a missing name and a missing
     * drawable alike.
     */
    private Drawable loadDrawable(String iconName) {
        try {
            return loadThemeDrawable(iconName);
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public Drawable getPreviewDrawable() {
        IndicatorConfig ind = loadIndicator();
        // Only the Foldericon bottom attribute feeds the preview.
        if (ind.folderBottom != null) {
            return loadDrawable(ind.folderBottom);
        }
        return null;
    }

    @Override
    public LockscreenInfo getLockscreen() {
        return null;
    }

    @Override
    public FontInfo getFont() {
        return null;
    }

    private IconStyleConfig loadIconStyle() {
        IconStyleConfig result = iconStyle;
        if (result != null) {
            return result;
        }

        result = new IconStyleConfig();

        try {
            String xml = readAsset("appfilter.xml");
            Set<String> needKey = new HashSet<String>();
            needKey.add("iconback");
            needKey.add("iconmask");
            needKey.add("iconupon");
            needKey.add("scale");

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        // Depth 2 limits matches to direct children of the root element, whatever
                        // the root is called; nested tags with the same names are ignored.
                        int depth = parser.getDepth();

                        String name = parser.getName();
                        if (depth == 2 && "iconback".equals(name)) {
                            needKey.remove(name);
                            String img1 = parser.getAttributeValue(null, "img1");
                            String img2 = parser.getAttributeValue(null, "img2");
                            String img3 = parser.getAttributeValue(null, "img3");
                            String img4 = parser.getAttributeValue(null, "img4");

                            // Backs are kept in attribute order: img1, img2, img3,
                            // img4. Absent ones are skipped.
                            if (img1 != null) {
                                result.backs.add(img1);
                            }
                            if (img2 != null) {
                                result.backs.add(img2);
                            }
                            if (img3 != null) {
                                result.backs.add(img3);
                            }
                            if (img4 != null) {
                                result.backs.add(img4);
                            }
                        } else if (depth == 2 && "iconmask".equals(name)) {
                            String img1 = parser.getAttributeValue(null, "img1");
                            // A later iconmask replaces an earlier one, and a missing img1 stores
                            // null.
                            result.mask = img1;
                        } else if (depth == 2 && "iconupon".equals(name)) {
                            String img1 = parser.getAttributeValue(null, "img1");
                            result.upon = img1;
                        }
                        else if (depth == 2 && "scale".equals(name)) {
                            String factor = parser.getAttributeValue(null, "factor");
                            if (factor != null) {
                                try {
                                    // factor="0.8" sets 0.8, while a missing or unparsable factor
                                    // keeps the 0.75 default.
                                    result.scale = Float.parseFloat(factor);
                                }
                                catch (Exception ex) {
                                    
                                }
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:

                        break;

                }
                if (needKey.isEmpty()) {
                    break;
                }
                eventType = parser.next();
            }

        } catch (Exception ex) {

        } finally {
            // Cached in finally, so a parse failure still stores whatever was read before it.
            iconStyle = result;
        }

        return result;
    }

    private IndicatorConfig loadIndicator() {
        IndicatorConfig result = indicator;
        if (result != null) {
            return result;
        }

        result = new IndicatorConfig();

        try {
            String xml = readAsset("app_func_theme.xml");

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        int depth = parser.getDepth();

                        String name = parser.getName();
                        // Element and attribute names are matched case-sensitively, and a later
                        // Indicator or Foldericon overrides values taken from an earlier one.
                        if (depth == 2 && "Indicator".equals(name)) {
                            result.indicatorCurrent = parser.getAttributeValue(null, "indicator_h_current");

                            result.indicatorH = parser.getAttributeValue(null, "indicator_h");
                        } else if (depth == 2 && "Foldericon".equals(name)) {
                            result.folderBottom = parser.getAttributeValue(null, "bottom");
                        }

                        break;
                    case XmlPullParser.END_TAG:

                        break;

                }
                eventType = parser.next();
            }

        } catch (Exception ex) {

        } finally {
            indicator = result;
        }

        return result;

    }

    class IconStyleConfig {
        String mask;
        String upon;
        ArrayList<String> backs = new ArrayList<String>();
        /**
         * Default used when appfilter.xml gives no usable scale factor.
         */
        float scale = 0.75f;
    }

    class IndicatorConfig {
        String indicatorCurrent;
        String indicatorH;
        String folderBottom;

    }

    class DeskConfig {
        String wallpaper;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    private DeskConfig loadDesk() {
        DeskConfig result = desk;
        if (result != null) {
            return result;
        }

        result = new DeskConfig();

        try {
            String xml = readAsset("desk.xml");

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        int depth = parser.getDepth();

                        String name = parser.getName();
                        // Matches only the root element, ignoring case: <desk Wallpaper="wp">
                        // gives "wp". The attribute name itself is case-sensitive.
                        if (depth == 1 && "Desk".equalsIgnoreCase(name)) {
                            result.wallpaper = parser.getAttributeValue(null, "Wallpaper");
                            // Returning from inside the try still runs finally, so this early
                            // result is cached too.
                            return result;

                        }

                        break;
                    case XmlPullParser.END_TAG:

                        break;

                }
                eventType = parser.next();
            }

        } catch (Exception ex) {

        } finally {
            desk = result;
        }

        return result;

    }

}
