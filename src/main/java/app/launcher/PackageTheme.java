/*
 * Loads a theme either from an installed package (descriptor type 3) or from an archive file given
 * by a file URI (type 2), and exposes its Resources, assets and the components built from them.
 * load picks the route, and both routes record bundleFile and lastModified, which isValid later
 * compares against the file on disk. The title and preview image come from the themecfg.xml asset,
 * which is parsed into a ThemeConfig on first use. Drawables are looked up by name against the
 * package name read from the bundle's compiled AndroidManifest.xml, which is opened with the asset
 * cookie that only loadFromPath sets.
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
import android.util.Base64;

import com.garlavia.launch.thememeta.ThemeBundleDesc;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PackageTheme extends ThemeBundle {
    /**
     * Cookie returned by addAssetPath for the theme file. It stays 0 unless loadFromPath succeeds,
     * and readPackageName passes it when it opens the manifest.
     */
    private int cookie = 0;
    /**
     * File the theme was loaded from. Together with lastModified, isValid uses it to detect a file
     * that was removed or rewritten after loading.
     */
    private File bundleFile;
    private long lastModified;

    protected PackageTheme(ThemeBundleDesc desc, Context context) {
        super(desc, context);
    }

    @Override
    protected void load() throws ThemeException {
        // Any type other than 2 or 3 loads nothing and throws nothing, so resources stays null and
        // getResources throws later.
        switch (getDesc().getType()) {
            case 3:
                loadFromPackage();
                break;
            case 2:
                loadFromPath();
                break;
        }
    }

    /**
     * Resolves the installed package's archive path, records its timestamp and takes Resources
     * from a package context. Any failure, including an unknown package name, is rethrown as
     * ThemeException, which makes ThemeBundle.create return null.
     */
    private void loadFromPackage() throws ThemeException {
        PackageManager pm = context.getPackageManager();
        String packageName = getDesc().getThemePackageName();
        Resources res;
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if(pkgInfo.signatures != null && pkgInfo.signatures.length > 0) {
                Signature signature = pkgInfo.signatures[0];
            }

            bundleFile = new File(pkgInfo.applicationInfo.sourceDir);
            if(!bundleFile.exists()) {
                throw new ThemeException();
            }

            lastModified = bundleFile.lastModified();

            // Flags 0: the package context is only needed to reach the theme package's Resources.
            // It is stored in the appContext field inherited from ThemeBundle.
            appContext = context.createPackageContext(packageName, 0);
            res = appContext.getResources();
            if(res == null) {
                throw new ThemeException();
            }
            resources = res;
        } catch(Exception err) {
            throw new ThemeException(err);
        }
    }

    /**
     * Accepts only file: URIs. Any other scheme, or a URI without a path, fails the load.
     */
    private void loadFromPath() throws ThemeException {
        Resources systemRes = context.getResources();
        try {
            Uri themePath = getDesc().getThemeBundlePath();
            if("file".equals(themePath.getScheme()) == false) {
                throw new ThemeException();
            }

            String path = themePath.getPath();
            if(path == null) {
                throw new ThemeException();
            }

            File file = new File(path);
            bundleFile = file;

            // File.lastModified returns 0 for a missing file, so a missing file is not rejected
            // here. It fails at addAssetPath instead, either through cookie 0 or through an
            // exception that the catch wraps.
            lastModified = file.lastModified();
            // Load the theme file into a fresh AssetManager through the hidden addAssetPath method
            AssetManager res = AssetManager.class.getConstructor().newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            cookie = (Integer) addAssetPath.invoke(res, file.getAbsolutePath());
            if(cookie == 0) {
                throw new ThemeException();
            }
            // Builds Resources over the new AssetManager with the launcher's own display metrics
            // and configuration, so density- and locale-specific theme resources resolve the same
            // way they do for the launcher.
            resources = new Resources(res, systemRes.getDisplayMetrics(), systemRes.getConfiguration());
        } catch(Exception err) {
            throw new ThemeException(err);
        }
    }

    @Override
    public boolean isValid() {
        // The theme is stale if nothing was loaded, if the file is gone, or if its timestamp
        // differs from the one recorded at load.
        if(bundleFile == null) {
            return false;
        }
        if(bundleFile.exists() == false) {
            return false;
        }
        if(bundleFile.lastModified() != lastModified) {
            return false;
        }

        // For packages, the theme is also stale when the package now points to a different archive
        // file. A NameNotFoundException is ignored here, so a package that cannot be found still
        // passes this step.
        if(getDesc().getType() == 3) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(getDesc().getThemePackageName(), 0);
                if(info != null) {
                    File file = new File(info.applicationInfo.publicSourceDir);
                    if (bundleFile.equals(file) == false) {
                        return false;
                    }
                }
            }
            catch(PackageManager.NameNotFoundException e) {
            }
        }
        return true;
    }

    /**
     * Values read from themecfg.xml. Each one stays null when the file, the element or its text is
     * missing.
     */
    class ThemeConfig {
        String title;
        String thumbName;
        String imageName;

        private ThemeConfig() {
        }
    }

    private ThemeConfig config;

    /**
     * config is assigned before parsing starts, so a missing or malformed themecfg.xml still
     * leaves a config with null fields, and parsing is never tried again for this bundle.
     * Exceptions are swallowed, so getTitle and getItems do not fail on a bad file.
     */
    private synchronized void ensureConfig() {
        if (config != null) {
            return;
        }

        synchronized(this) {
            if (config != null) {
                return;
            }
            config = new ThemeConfig();
            InputStream is = null;
            try {
                is = openAsset("themecfg.xml");
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(is, "utf-8");

                int eventType;
                eventType = parser.next();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    if(eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if("themeName".equals(name)) {
                            // The title is the text event directly after the themeName start tag.
                            // An empty element yields END_TAG instead, and title stays null.
                            if(parser.next() == XmlPullParser.TEXT) {
                                config.title = parser.getText();
                            }
                        }
                        else if("preview".equals(name)) {
                            // Both attributes are read with no namespace. getItems uses only
                            // imageName.
                            config.thumbName = parser.getAttributeValue(null, "thumb");
                            config.imageName = parser.getAttributeValue(null, "img1");
                        }
                        else if("encrypt".equals(name)) {
                            if(parser.next() == XmlPullParser.TEXT) {
                                String value = parser.getText();
                                if("1".equals(value)) {

                                }
                            }
                        }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
            }
            finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public CharSequence getTitle() {
        ensureConfig();
        return config.title;
    }

    @Override
    public List<ThemeItem> getItems() {
        // Always returns a list with exactly one item, whose drawable name is the preview's img1
        // attribute. If that name is null or unknown, the item's getIcon returns null.
        ArrayList<ThemeItem> result = new ArrayList<ThemeItem>();

        AssetThemeItem item = new AssetThemeItem();
        ensureConfig();

        item.resourceName = config.imageName;

        result.add(item);
        return result;
    }

    private boolean packageNameLoaded;
    private String packageName;

    /**
     * Reads the package attribute of the root manifest tag from the compiled manifest and stores
     * it in packageName. packageNameLoaded is set in finally whether or not parsing succeeds.
     * Every failure, including a root tag that is not manifest or a package attribute that is
     * missing or empty, is thrown as ThemeException without a cause.
     */
    private String readPackageName() throws IOException, ThemeException {
        if (packageName == null) {
            if (packageNameLoaded) {
                throw new ThemeException();
            }
        }

        String pkgname = null;

        XmlResourceParser parser = null;
        try {
            parser = getResources().getAssets().openXmlResourceParser(cookie, "AndroidManifest.xml");

            int event;
            do {
                // Skips the start of the document and any other leading events, stopping at the
                // first tag or at the end of an empty document.
                event = parser.next();
                if(event == XmlPullParser.START_TAG || event == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            } while(true);
            if(event == XmlPullParser.START_TAG) {
                // check root tag name
                if(parser.getName().equals("manifest") == false) {
                    throw new ThemeException();
                }

                // read package name
                String packageName = parser.getAttributeValue(null, "package");
                if(packageName == null || packageName.length() == 0) {
                    throw new ThemeException();
                }
                pkgname = packageName;
                this.packageName = pkgname;
            }
            else {
                throw new ThemeException();
            }

        } catch (Exception e) {
            throw new ThemeException();
        }
        finally {
            packageNameLoaded = true;
            if(parser != null) {
                try {
                    parser.close();
                } catch (Exception e) {
                }
            }
        }

        return pkgname;
    }

    @Override
    protected ThemeComponent createComponent(String name) {
        // Maps the two known component names to their implementations. Any other name yields null,
        // which getComponent does not cache.
        if("ti_launcher".equals(name)) {
            return new ThemeXmlIcons(this);
        }
        else if("ti_icons".equals(name)) {
            return new ThemeAppfilterIcons(this);
        }
        return null;
    }

    /**
     * Theme item whose icon is one of the theme's drawables, looked up by resourceName.
     */
    class AssetThemeItem extends ThemeBundle.ThemeItem {
        public String resourceName;

        private AssetThemeItem() {
        }

        @Override
        public Drawable getIcon() {
            try {
                // getIdentifier returns 0 for an unknown name, and getDrawable then throws. That
                // failure, like a failed package-name lookup, ends in the catch and gives a null
                // icon.
                int id = getResourceId("drawable", resourceName);
                return getResources().getDrawable(id);
            }
            catch(Exception e) {
            }
            return null;
        }
    }

    // Base64-decodes the stream, then XORs the bytes with each key byte in turn
    private static String decodeStream(InputStream is) throws IOException {
        byte[] encoded = readEncoded(is);
        byte[] key = "gotheme".getBytes("utf-8");

        // XOR passes combine, so the result equals XORing each byte once with the XOR of all the
        // key bytes. Each pass allocates a new array.
        for(int i = 0 ; i < key.length; i++) {
            encoded = xorBytes(encoded, key[i]);
        }
        // Builds the string with the platform default charset.
        return new String(encoded);
    }

    private static byte[] xorBytes(byte[] block, byte key) {
        byte[] newBytes = new byte[block.length];

        for(int i = 0 ; i < block.length ; i++) {
            newBytes[i] = (byte)(block[i] ^ key);
        }
        return newBytes;
    }

    /**
     * Reads the whole stream as text with the default charset until read returns -1 or 0, then
     * Base64-decodes it. ISO-8859-1 turns each character back into one byte, which is exact for
     * Base64's ASCII alphabet.
     */
    private static byte[] readEncoded(InputStream is) throws IOException {
        InputStreamReader isr = new InputStreamReader(is);
        CharArrayWriter writer = new CharArrayWriter();
        char[] temp = new char[512];

        for( ; ; ) {
            int amount = isr.read(temp);
            if(amount <= 0) {
                break;
            }
            writer.write(temp, 0, amount);
        }
        String text = new String(writer.toCharArray());
        return Base64.decode(text.getBytes("iso-8859-1"), Base64.DEFAULT);

    }

    /**
     * Returns the raw, undecoded asset stream, which the caller must close. A null resources (no
     * successful load) or a missing asset surfaces as ThemeException.
     */
    public InputStream openAsset(String fileName) throws ThemeException {
        try {
            return resources.getAssets().open(fileName);
        } catch (Exception e) {
            throw new ThemeException(e);
        }
    }

    /**
     * Same as openAsset, except that it returns the decoded text from decodeStream and closes the
     * stream in finally, even when decoding throws.
     */
    public String readAsset(String fileName) throws ThemeException {
        InputStream is = null;
        try {
            is = resources.getAssets().open(fileName);
            return decodeStream(is);
        } catch (Exception e) {
            throw new ThemeException(e);
        }
        finally {
            if(is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public int getResourceId(String resType, String resName) throws ThemeException {
        try {
            // Returns 0 when no resource has that name, as getIdentifier does. A failure while
            // reading the package name is thrown as ThemeException.
            return getResources().getIdentifier(resName,  resType, readPackageName());
        } catch (Exception e) {
            throw new ThemeException();
        }
    }

    public Resources getResources() throws ThemeException {
        // Only a successful load sets resources, so this throws if load failed or was never
        // called.
        if(resources == null) {
            throw new ThemeException();
        }
        return resources;
    }

    private Resources resources;

    @Override
    public String getAuthor() {
        return null;
    }
}
