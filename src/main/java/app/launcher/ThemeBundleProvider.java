/*
 * Loads a theme either from a file on disk or from an installed package, and gives the launcher's
 * theme components its resources, assets and metadata. load picks the source from the descriptor's
 * type and fills themeFile, lastModified and resources. getResources, openAsset and getResourceId
 * depend on that load having succeeded. Metadata from themecfg.xml and the package name from the
 * bundle's manifest are each read once and cached. createComponent hands out icon providers bound
 * to this instance, which call back into getResourceId and readAssetText.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.garlavia.launch.thememeta.ThemeBundleDesc;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeBundleProvider extends ThemeBundle {

    /**
     * Values read from themecfg.xml; each one stays null when its element or attribute is absent.
     */
    class ThemeInfo {
        String name;
        String thumb;
        String img1;
    }

    private File themeFile;

    /**
     * Timestamp of themeFile taken at load time and compared later by isValid.
     */
    private long lastModified;

    private Resources resources;

    /**
     * Cookie returned by addAssetPath for the bundle file; readPackageName uses it to open that
     * file's manifest. Only loadBundleResources sets it, so it stays 0 after loadPackageResources.
     */
    private int assetCookie = 0;

    /**
     * Volatile so that threads skipping the lock in loadConfig see the ThemeInfo fully built once
     * the field is non-null.
     */
    private volatile ThemeInfo config;

    private String packageName;

    /**
     * Set after the manifest has been tried once. If packageName is still null at that point, the
     * read failed and is not repeated.
     */
    private boolean packageResolved;

    /**
     * Preview item that names a drawable in this theme's resources; getIcon yields null if the
     * name is null or cannot be resolved.
     */
    class BundleIcon extends ThemeItem {
        public String name;

        @Override
        public Drawable getIcon() {
            try {
                int resId = getResourceId("drawable", name);
                return getResources().getDrawable(resId);
            } catch (Exception e) {
            }
            return null;
        }

    }

    protected ThemeBundleProvider(ThemeBundleDesc desc, Context context) {
        super(desc, context);
    }

    @Override
    protected void load() throws ThemeException {

        // Type 4 is a file bundle and type 5 an installed package. Any other type loads nothing,
        // so a later getResources call throws.
        switch (getDesc().getType()) {
            case 4:
                loadBundleResources();
                break;
            case 5:
                loadPackageResources();
                break;
        }

    }

    private void loadPackageResources() throws ThemeException {
        PackageManager pm = context.getPackageManager();
        String packageName = getDesc().getThemePackageName();

        try {
            PackageInfo pkg = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            @SuppressWarnings("unused")
            Signature sig = null;
            if (pkg.signatures != null && pkg.signatures.length > 0) {
                sig = pkg.signatures[0];
            }
            // The package's APK path becomes themeFile, so isValid can track its timestamp.
            themeFile = new File(pkg.applicationInfo.sourceDir);

            if (!themeFile.exists()) {
                throw new ThemeException();
            }

            lastModified = themeFile.lastModified();

            // A package context exposes the theme package's resources, and it also replaces
            // appContext.
            Context resourceCtx = context.createPackageContext(packageName, 0);
            this.appContext = resourceCtx;
            Resources res = resourceCtx.getResources();
            if (res == null) {
                throw new ThemeException();
            }
            this.resources = res;

        } catch (Exception ex) {
            // Every failure is wrapped here, including NameNotFoundException and the
            // ThemeExceptions thrown above.
            throw new ThemeException(ex);
        }
    }

    private void loadBundleResources() throws ThemeException {
        Resources appResources = context.getResources();

        try {

            Uri bundlePath = getDesc().getThemeBundlePath();
            // Only file: URIs are accepted; any other scheme fails the load.
            if (!"file".equals(bundlePath.getScheme())) {
                throw new ThemeException();
            }
            String filePath = bundlePath.getPath();

            if (filePath == null) {
                throw new ThemeException();
            }

            themeFile = new File(filePath);
            lastModified = themeFile.lastModified();

            // AssetManager's constructor and addAssetPath are reached by reflection. The resulting
            // manager is paired with this app's display metrics and configuration, so the bundle's
            // resources resolve for the current device.
            Constructor<?> countructor = AssetManager.class.getConstructor();
            AssetManager am = (AssetManager) countructor.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            assetCookie = (Integer) addAssetPath.invoke(am, themeFile.getAbsolutePath());

            resources = new Resources(am, appResources.getDisplayMetrics(), appResources.getConfiguration());

        } catch (Exception ex) {
            throw new ThemeException(ex);

        }

    }

    /**
     * Returns false when the file is gone or its timestamp differs from the one captured at load.
     * For descriptor type 5 it also returns false if the installed package's publicSourceDir no
     * longer matches. A package that can't be found does not count as invalid.
     */
    @Override
    public boolean isValid() {
        // 判断文件是否存在及修改时间是否被改变
        if (themeFile == null) {
            // Null when load never ran or failed before a file was chosen.
            return false;
        }
        if (!themeFile.exists()) {
            return false;
        }
        if (themeFile.lastModified() != lastModified) {
            return false;
        }

        // For a package theme, publicSourceDir is compared with themeFile, which load built from
        // sourceDir.
        if (getDesc().getType() == 5) {

            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(getDesc().getThemePackageName(), 0);
                if (pi != null) {
                    File anotherFile = null;
                    anotherFile = new File(pi.applicationInfo.publicSourceDir);

                    if (!themeFile.equals(anotherFile)) {
                        return false;
                    }
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            }
        }
        return true;
    }

    /**
     * Parses themecfg.xml once, using double-checked locking on this. config is assigned after
     * parsing, so a missing or broken file leaves an empty ThemeInfo that is never re-read.
     */
    private void loadConfig() {
        if (config != null) {
            return;
        }
        synchronized (this) {
            if (config != null) {
                return;
            }

            // Built in a local and published only at the end, so no reader sees a partly filled
            // ThemeInfo.
            ThemeInfo config = new ThemeInfo();

            InputStream in = null;
            try {
                in = openAsset("themecfg.xml");
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, "utf-8");
                int eventType = parser.next();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            if ("themeName".equals(name)) {
                                // The text is taken only when it is the very next event. The outer
                                // next() then skips one more event, normally the end tag.
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    config.name = parser.getText();
                                }

                            } else if ("preview".equals(name)) {
                                // Only the first preview element that carries each attribute
                                // counts.
                                if (config.thumb == null) {
                                    config.thumb = parser.getAttributeValue(null, "thumb");
                                }
                                if (config.img1 == null) {
                                    config.img1 = parser.getAttributeValue(null, "img1");
                                }

                            } else if ("encrypt".equals(name)) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    // the encryption flag is read but not used
                                    "1".equals(parser.getText());
                                }

                            }
                            break;
                        case XmlPullParser.END_TAG:

                            break;

                    }
                    eventType = parser.next();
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
            this.config = config;
        }
    }

    @Override
    public CharSequence getTitle() {
        loadConfig();
        // Null when themecfg.xml had no themeName text or could not be read.
        return config.name;
    }

    @Override
    public List<ThemeItem> getItems() {
        loadConfig();
        List<ThemeItem> items = new ArrayList<ThemeItem>();

        BundleIcon icon = new BundleIcon();
        // img1 may be null, in which case the item's getIcon returns null.
        icon.name = config.img1;
        items.add(icon);
        return items;
    }

    @Override
    public String getAuthor() {
        return null;
    }

    private String readPackageName() throws IOException, ThemeException {
        if (packageResolved) {
            // After a failed first attempt, every later call throws without reopening the
            // manifest.
            if (packageName == null) {
                throw new ThemeException();
            }
            return packageName;
        }

        XmlResourceParser xml = null;
        try {
            // Opens the manifest of the asset path that was registered under assetCookie.
            xml = getResources().getAssets().openXmlResourceParser(assetCookie, "AndroidManifest.xml");
            int type;
            // Skips to the first start tag, which must be the manifest root and must carry a
            // non-empty package attribute.
            while ((type = xml.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // SKip
            }

            if (type != XmlPullParser.START_TAG) {
                throw new ThemeException();
            }
            if (!xml.getName().equals("manifest")) {
                throw new ThemeException();

            }
            String packageName = xml.getAttributeValue(null, "package");
            if (packageName == null || packageName.length() == 0) {
                throw new ThemeException();
            }
            this.packageName = packageName;
            return packageName;
        } catch (Exception ex) {
            // Ignore
        } finally {
            if (xml != null) {
                try {
                    xml.close();
                } catch (Exception e) {
                }
            }
            // Runs on success and on failure alike, so the outcome is fixed after the first call.
            packageResolved = true;
        }

        // Reached only when an exception was caught above.
        throw new ThemeException();
    }

    @Override
    protected ThemeComponent createComponent(String type) {
        // "ti_launcher" yields a LauncherIconProvider and "ti_icons" a BundleAppfilterIcons; any
        // other type gets null.
        if ("ti_launcher".equals(type)) {
            return new LauncherIconProvider(this);
        } else if ("ti_icons".equals(type)) {
            return new BundleAppfilterIcons(this);
        }

        return null;
    }

    private static String readStream(InputStream in) throws IOException {

        // Decodes with the platform default charset, copying up to 512 characters per read until
        // the reader reports end of stream.
        Reader r = new InputStreamReader(in);

        CharArrayWriter w = new CharArrayWriter();

        char[] cbuf = new char[512];

        int len;
        while ((len = r.read(cbuf)) > 0) {
            w.write(cbuf, 0, len);
        }
        return new String(w.toCharArray());
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public InputStream openAsset(String path) throws ThemeException {
        InputStream in = null;
        try {
            in = resources.getAssets().open(path);
        } catch (Exception e) {
            throw new ThemeException(e);
        }
        return in;
    }

    /**
     * Reads the whole asset as text and always closes the stream; any failure becomes a
     * ThemeException with the cause attached.
     */
    public String readAssetText(String path) throws ThemeException {
        InputStream in = null;
        try {
            in = resources.getAssets().open(path);
            return readStream(in);

        } catch (Exception e) {
            throw new ThemeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {

                }
            }
        }

    }

    public int getResourceId(String type, String name) throws ThemeException {
        try {
            // Looks names up under the manifest's package name. Any exception, including a failed
            // readPackageName, becomes a ThemeException without a cause.
            return getResources().getIdentifier(name, type, readPackageName());
        } catch (Exception ex) {
            throw new ThemeException();
        }
    }

    public Resources getResources() throws ThemeException {
        // Null until load has succeeded.
        if (resources == null) {
            throw new ThemeException();
        }
        return resources;
    }

}
