/*
 * Loads a theme bundle from an installed package (descriptor type 0) or from an APK given by a
 * file URI (type 1), and exposes that bundle's Resources. APKs stored as app assets are first
 * copied into private storage. load() picks the source and then runs checkCompatibility, which
 * reads the version range from the theme's fixed descriptor XML. Title, author and preview items
 * come from that same XML through openXml and XmlConfigReader. The loaded file's path and
 * modification time let isValid notice when the bundle is replaced. release closes the
 * AssetManager once, and any resource access after that throws ThemeException.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;

import androidx.collection.SimpleArrayMap;

import com.garlavia.launch.thememeta.ThemeBundleDesc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LegacyTheme extends ThemeBundle {

    /**
     * Set once, under this object's lock, by release; getThemeResources and openXml refuse to work
     * once it is true.
     */
    private boolean released = false;
    /**
     * Shared by all instances in the process: asset URIs already copied since the process started,
     * so copyAssetToFile can skip the copy when the target file already exists.
     */
    private static Set<Uri> loadedUris = new HashSet();
    /**
     * Null until load succeeds; it is either the installed package's resources or one built over
     * the bundle file.
     */
    private Resources resources;
    File bundleFile;
    Context packageContext;
    /**
     * Modification time captured at load; isValid compares against it to detect a rewritten bundle
     * file.
     */
    private long bundleModified;
    /**
     * Caches XML resource name to id, including 0 for names that were not found, so a lookup runs
     * getIdentifier at most once; guarded by its own lock.
     */
    private SimpleArrayMap<String, Integer> resourceIds = new SimpleArrayMap();

    /**
     * Reapplies the host app's current configuration and display metrics to the theme resources.
     * Failures are ignored, including the ThemeException thrown when the bundle was released or
     * never loaded.
     */
    @Override
    public void onDestroy() {
        try {
            Configuration config = getContext().getResources().getConfiguration();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            getThemeResources().updateConfiguration(config, dm);
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public LegacyTheme(ThemeBundleDesc desc, Context context) {
        super(desc, context);
    }

    /**
     * Dispatches on the descriptor type and then validates the version range. Either loader can
     * throw ThemeException before the check runs.
     */
    @Override
    protected void load() throws ThemeException {
        switch(getDesc().getType()) {
            case 0: {
                loadFromInstalledPackage();
                break;
            }
            case 1: {
                loadFromThemeFile();
                break;
            }
            default:
                break;
        }
        checkCompatibility();
    }

    /**
     * Example: a range of {1, -1} passes; {2, -1} fails the minimum test; {1, 0} fails the maximum
     * test.
     */
    private void checkCompatibility() throws ThemeException {
        int[] versionRange = readVersionRange();

        // The first entry is the lowest supported version and defaults to 1; anything above 1 is
        // rejected.
        if (1 < versionRange[0])
            throw new ThemeException();

        // A negative maximum means no upper bound, and a maximum of 1 or more accepts this
        // version. Only a maximum of 0 reaches the throw.
        if (versionRange[1] < 0 || 1 <= versionRange[1]) {
            ;
        }
        else {
            throw new ThemeException();
        }
    }

    /**
     * Copies the asset named by uri into target through a ".tmp" sibling, and returns true when
     * target ends up holding the asset's content. If the target exists and the URI is already in
     * loadedUris, it returns at once without reading anything.
     */
    private boolean copyAssetToFile(File target, Uri uri) {
        if (target.exists()) {
            if (loadedUris.contains(uri)) {
                return true;
            }
        }

        // The URI is recorded before the copy is tried, so the mark stays even if the copy then
        // fails.
        loadedUris.add(uri);
        File newTarget = new File(target.getParentFile(), target
                .getName() + ".tmp");

        String path = uri.getPath();
        // Drops the "/android_asset/" prefix because AssetManager.open takes paths relative to the
        // assets root, e.g. "/android_asset/themes/a.apk" becomes "themes/a.apk".
        path = path.substring("/android_asset/".length(), path.length());

        // Removes any temporary file left by an earlier run so the copy starts from an empty file.
        if (newTarget.exists()) {
            newTarget.delete();
        }

        AssetManager am = this.context.getAssets();
        InputStream isr = null;
        FileOutputStream fos = null;

        try {
            isr = am.open(path);
            fos = new FileOutputStream(newTarget);

            byte[] buffer = new byte[512];
            int count = 0;
            while ((count = isr.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            // Returns false on any read or write error; the finally block still closes both
            // streams.
            return false;
        } finally {
            try {
                if (isr != null)
                    isr.close();
            } catch (Exception e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
        }

        try {
            // Equal length is a cheap first check; the MD5 digests are compared only then, and an
            // identical existing target is kept as it is.
            if (target.exists() && newTarget.length() == target.length()) {
                String nt = fileMd5(newTarget);
                String t = fileMd5(target);

                if ((nt != null) && (nt.equals(t))) {
                    return true;
                }
            }

            // The result of renameTo decides the return value when the content differs or the
            // target is missing.
            return newTarget.renameTo(target);
        } finally {
            // Runs on both exits. It removes the temporary file when the content matched or the
            // rename failed; after a successful rename nothing is left at that name.
            newTarget.delete();
        }
    }

    /**
     * Returns the lowercase hex MD5 of the file's bytes, or null when the file is null, missing,
     * not a regular file, or cannot be read.
     */
    private static String fileMd5(File file) {
        if (file == null)
            return null;

        if (!file.exists())
            return null;

        if (!file.isFile())
            return null;

        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }

            String str = toHexString(digest.digest());
            return str;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Two lowercase hex digits per byte. Negative bytes are shifted into 0..255 first: -1 becomes
     * 255, written "ff", and -56 becomes 200, written "c8". Values under 16 get a leading zero, so
     * 10 is written "0a".
     */
    private static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            int value = b[i];
            if (value < 0)
                sb.append(Integer.toHexString(256 + value));
            else if (value < 16) {
                sb.append("0");
                sb.append(Integer.toHexString(value));
            } else {
                sb.append(Integer.toHexString(value));
            }
        }
        return sb.toString();
    }

    /**
     * Builds Resources over the APK named by the descriptor's file URI. Any failure, including the
     * checks below, surfaces as a ThemeException.
     */
    private void loadFromThemeFile() throws ThemeException {
        Resources resources = this.context.getResources();
        try {
            Uri themeBundlePath = getDesc()
                    .getThemeBundlePath();
            if (!"file".equals(themeBundlePath.getScheme())) {
                throw new ThemeException();
            }

            String path = themeBundlePath.getPath();

            if (path == null) {
                throw new ThemeException();
            }

            File file = null;
            // Asset-hosted bundles are copied into files/themes first, because AssetManager paths
            // must point at a real file. The name comes from the full path, e.g.
            // "/android_asset/t/a" gives "_android_asset_t_a.apk".
            if (path.startsWith("/android_asset/")) {
                File apkpath = new File(this.context.getFilesDir(), "themes");
                apkpath.mkdirs();
                file = new File(apkpath, path.replace("/", "_") + ".apk");
                // Locks on the class object so copies from different instances never write the
                // same target at once.
                synchronized (ThemeBundle.class) {
                    boolean b = copyAssetToFile(file, themeBundlePath);
                    if (!b) {
                        throw new ThemeException();
                    }
                }
            } else {
                file = new File(path);
            }

            this.bundleFile = file;
            // Taken after any copy, so isValid compares against the file that is actually loaded.
            this.bundleModified = this.bundleFile.lastModified();

            // AssetManager's no-arg constructor and addAssetPath are not public SDK API, so both
            // are reached by reflection. The new AssetManager then serves the bundle file's
            // resources.
            AssetManager am = (AssetManager) AssetManager.class
                    .getConstructor(new Class[0]).newInstance(new Object[0]);

            AssetManager.class
                    .getDeclaredMethod("addAssetPath",
                            new Class[] { String.class }).invoke(am,
                            new Object[] { file.getAbsolutePath() });
            // Uses the host app's display metrics and configuration, so density and locale
            // qualifiers resolve as they do for the app.
            this.resources = new Resources(am, resources.getDisplayMetrics(),
                    resources.getConfiguration());
        } catch (Exception e) {
            throw new ThemeException(e);
        }
    }

    /**
     * Resolves the theme package's APK path for change detection and takes its Resources from a
     * package context. A missing package, a missing APK or null resources all become a
     * ThemeException.
     */
    private void loadFromInstalledPackage() throws ThemeException {
        PackageManager pm = this.context.getPackageManager();

        String pkg = getDesc().getThemePackageName();
        try {
            PackageInfo pi = pm.getPackageInfo(pkg, 0x40);
            if ((pi.signatures != null) && (pi.signatures.length > 0)) {
                Signature sgn = pi.signatures[0];
            }

            this.bundleFile = new File(pi.applicationInfo.sourceDir);
            if (!this.bundleFile.exists()) {
                throw new ThemeException();
            }

            this.bundleModified = this.bundleFile.lastModified();

            // Holds the package context in a field; the resources taken from it below are what the
            // rest of the class reads.
            this.packageContext = this.context.createPackageContext(pkg, 0);

            Resources r = this.packageContext.getResources();
            if (r == null) {
                throw new ThemeException();
            }
            this.resources = r;
        } catch (Exception e) {
            throw new ThemeException(e);
        }
    }

    /**
     * The flag is checked and set under the lock, so only the first caller goes on to close the
     * AssetManager.
     */
    @Override
    public void release() {
        synchronized (this) {
            if (this.released)
                return;
            this.released = true;
        }

        if (this.resources != null)
            this.resources.getAssets().close();
    }

    /**
     * Returns false when the bundle file is unset, deleted, or modified since load.
     */
    @Override
    public boolean isValid()
    {
        if (this.bundleFile == null)
            return false;
        if (!this.bundleFile.exists())
            return false;
        if (this.bundleFile.lastModified() != this.bundleModified) {
            return false;
        }

        // For package themes it also compares the package's current public APK path with the
        // loaded file, so a package that now points to a different APK makes this return false. A
        // NameNotFoundException is ignored and the method still returns true.
        if (getDesc().getType() == 0)
        {
        	try{
	        	PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(getDesc().getThemePackageName(), 0);
	            if (packageInfo == null) {
	            } else {
	            	File file = new File(packageInfo.applicationInfo.publicSourceDir);
	            	if (!bundleFile.equals(file))
	            		return false;
	            }
        	}catch (PackageManager.NameNotFoundException e) {
			}
        	
        }

        return true;
    }

    /**
     * Reads the /theme element of the descriptor XML with the theme attribute set and returns the
     * text at index 1. Any failure gives null, and the TypedArray is recycled in every case.
     */
    @Override
    public CharSequence getTitle() {
        TypedArray array = null;
        try {
            array = XmlConfigReader.getTypedArrayForPath(openXml("apus_theme"), "/theme", getThemeResources(), ThemeResourceIds.AttrIds.themeAttrs);

            return array.getText(1);
        } catch (Exception e) {
        } finally {
            if (array != null)
                array.recycle();
        }
        return null;
    }

    /**
     * Collects one BitmapPreview for each /theme/preview/pic element. Parse errors end the scan
     * quietly, so the caller may receive a partial or empty list.
     */
    @Override
    public List<ThemeBundle.ThemeItem> getItems() {
        final List items = new ArrayList();
        XmlResourceParser in = null;
        try {
            in = openXml("apus_theme");

            XmlConfigReader.parseElements(
                    new String[] { "/theme/preview/pic" }, in,
                    new XmlConfigReader.XmlElementCallback()
                    {
                        @Override
                        public void onMissing(XmlResourceParser in, String path)
                        {
                        }

                        @Override
                        public boolean onMatch(XmlResourceParser in, String path, int index)
                        {
                            try
                            {
                                AttributeSet as = Xml.asAttributeSet(in);
                                TypedArray a = LegacyTheme.this.getThemeResources().obtainAttributes(as, ThemeResourceIds.AttrIds.gravityAttrs);
                                LegacyTheme.ThemeItem ti = new LegacyTheme.BitmapPreview();
                                // When the attribute is a resource reference, only its id is
                                // stored and the bitmap is decoded later by getIcon. Otherwise the
                                // value is read as a drawable right away.
                                ti.index = a.getResourceId(0, 0);
                                if (ti.index <= 0)
                                    ti.icon = a.getDrawable(0);
                                items.add(ti);
                                a.recycle();
                            } catch (Exception ef) {
                            }
                            return false;
                        }

                        @Override
                        public boolean isDone(XmlResourceParser in)
                        {
                            return false;
                        }

                        @Override
                        public void onFinish(XmlResourceParser in)
                        {
                        }
                    });
        } catch (Exception e) {
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
        return items;
    }

    /**
     * Returns {minimum, maximum}, read from the /theme attributes at indexes 8 and 9. When the XML
     * or the attributes cannot be read it falls back to {1, -1}, which checkCompatibility accepts.
     */
    public int[] readVersionRange() {
        int[] range = { 1, -1 };

        TypedArray array = null;
        try {
            array = XmlConfigReader.getTypedArrayForPath(openXml("apus_theme"), "/theme", getThemeResources(), ThemeResourceIds.AttrIds.themeAttrs);
            range[0] = array.getInt(8, 1);
            range[1] = array.getInt(9, -1);
        } catch (Exception e) {
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        return range;
    }

    /**
     * Returns the string at index 6 of the /theme attributes, or null on any failure.
     */
    @Override
    public String getAuthor() {
        String creator = null;

        TypedArray array = null;
        try {
            array = XmlConfigReader.getTypedArrayForPath(openXml("apus_theme"), "/theme", getThemeResources(), ThemeResourceIds.AttrIds.themeAttrs);
            creator = array.getString(6);
        } catch (Exception e) {
        } finally {
            if (array != null) {
                array.recycle();
            }
        }

        return creator;
    }

    /**
     * Throws instead of returning null, so callers fail fast after release or before a successful
     * load.
     */
    public Resources getThemeResources() throws ThemeException {
        if (this.released) {
            throw new ThemeException();
        }

        if (this.resources == null) {
            throw new ThemeException("resources null");
        }

        return this.resources;
    }

    /**
     * Returns a parser over a named XML resource in the theme. The descriptor XML uses a fixed id;
     * any other name is resolved in the same package as that id and cached. An unknown name throws
     * ThemeException.
     */
    public XmlResourceParser openXml(String inputName) throws ThemeException {
        if (this.released) {
            throw new ThemeException();
        }
        try {
            Integer resId = null;
            if ("apus_theme".equals(inputName)) {
                // fixed id of the "apus_theme" xml resource in the theme package
                resId = Integer.valueOf(2130903040);
            } else {
                synchronized (this.resourceIds) {
                    resId = this.resourceIds.get(inputName);

                    // The package name is taken from the fixed descriptor id, which ties lookups
                    // to the theme's own package rather than the host app's.
                    if (resId == null) {
                        String ownPkg = getThemeResources()
                                .getResourcePackageName(2130903040);

                        resId = Integer
                                .valueOf(getThemeResources().getIdentifier(
                                        inputName, "xml", ownPkg));

                        this.resourceIds.put(inputName, resId);
                    }
                }
            }

            // getIdentifier returns 0 for unknown names; that 0 is cached and falls through to the
            // final throw.
            if ((resId != null) && (resId != 0)) {
                return getThemeResources().getXml(resId);
            }
        } catch (Exception e) {
            throw new ThemeException(e);
        }
        throw new ThemeException();
    }

    /**
     * Maps the component keys "ti_launcher" and "ti_icons" to their components; any other key
     * gives null.
     */
    @Override
    protected ThemeComponent createComponent(String componentName) {
        if ("ti_launcher".equals(componentName)) {
            return new LauncherThemeConfig(this);
        }
        if ("ti_icons".equals(componentName)) {
            return new ThemeIconProvider(this);
        }

        return null;
    }

    /**
     * Decodes in two passes. The first reads only the image size, the second decodes with a
     * power-of-two sample size in RGB_565, which uses 2 bytes per pixel and has no alpha.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId,
            int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Doubles the sample size while both halved dimensions still exceed the request. Example:
     * 2000x3000 (w x h) with a 500x800 request has halves 1000x1500. Size 1 gives 1500>800 and
     * 1000>500, so it becomes 2. Then 750>800 fails, so the result is 2 and the decode is
     * 1000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;
        if ((height > reqHeight) || (width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while ((halfHeight / inSampleSize > reqHeight)
                    && (halfWidth / inSampleSize > reqWidth)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Preview entry that holds either a ready drawable or a resource id to decode on demand.
     */
    class BitmapPreview extends ThemeBundle.ThemeItem {
        BitmapPreview() {
            super();
        }

        /**
         * Decodes from the resource id at most 500x800 after sampling each time it is called,
         * since nothing is cached. An empty BitmapDrawable is returned when decoding fails.
         */
        @Override
        public Drawable getIcon() {
        	if (icon != null) {
        		return icon;
        	}else{
        		try {
        			return new BitmapDrawable(getThemeResources(), LegacyTheme
        					.decodeSampledBitmap(getThemeResources(), this.index, 500,
        							800));
        		} catch (Exception e) {
        			return new BitmapDrawable();
        		} 
        	} 
      }
    }

}
