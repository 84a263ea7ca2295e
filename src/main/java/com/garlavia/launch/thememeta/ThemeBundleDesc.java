/*
 * Describes which theme bundle the launcher uses: either a theme package name or a URI to a zip
 * bundle, tagged with an integer type. Each static factory fills exactly one of the two sources
 * and sets the matching type, while the shared EMPTY instance carries type -1. Instances cross
 * component boundaries as Parcels (type, package, URI string, in that order) and are stored as
 * compact JSON with keys "t", "p" and "path". useInstalledApusTheme writes that JSON under
 * "cur_theme" in LauncherThemePrefs.
 */
package com.garlavia.launch.thememeta;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.launcher.LauncherThemePrefs;
import app.launcher.PackageUtil;

import org.json.JSONObject;

public class ThemeBundleDesc implements Parcelable {

    /**
     * These values are what writeToParcel and persit2Json store, so renumbering one changes how
     * descriptors that were already saved are read back.
     */
    public static final int TYPE_INSTALLED_THEME_BUNDLE = 0;
    public static final int TYPE_UNINSTALLED_THEME_BUNDLE = 1;
    public static final int TYPE_THIRD_UNINSTALLED_THEME_BUNDLE = 4;
    public static final int TYPE_THIRD_INSTALLED_THEME_BUNDLE = 5;
    public static final int TYPE_GO_UNINSTALLED_THEME_BUNDLE = 2;
    public static final int TYPE_GO_INSTALLED_THEME_BUNDLE = 3;
    public static final int TYPE_EMPTY = -1;

    /**
     * Shared sentinel: emptyOf and createFromJsonString hand back this same object, but one
     * rebuilt from a Parcel is a new instance, so compare with equals rather than ==.
     */
    public static final ThemeBundleDesc EMPTY;

    static {
        EMPTY = new ThemeBundleDesc();
        EMPTY.mType = TYPE_EMPTY;
    }

    private String mThemePackageName;
    private Uri mThemeBundleUri;
    /**
     * Defaults to the installed type, so the no-arg constructor yields an installed descriptor
     * with a null package name.
     */
    private int mType = TYPE_INSTALLED_THEME_BUNDLE;

    public ThemeBundleDesc() {
    }

    public static ThemeBundleDesc installedApusThemeOf(String themePackageName) {
        ThemeBundleDesc desc = new ThemeBundleDesc();
        desc.mThemePackageName = themePackageName;
        desc.mType = TYPE_INSTALLED_THEME_BUNDLE;
        return desc;
    }

    /**
     * Only persists when the package is installed; otherwise the stored "cur_theme" value is left
     * unchanged.
     */
    public static void useInstalledApusTheme(Context context, String pkgName) {
        if (PackageUtil.isInstalled(context, pkgName)) {
            ThemeBundleDesc desc = installedApusThemeOf(pkgName);
            String content = desc.persit2Json();
            LauncherThemePrefs.getInstance().commitString("cur_theme", content);
        }
    }

    public static ThemeBundleDesc uninstalledApusThemeOf(Uri zipUri) {
        ThemeBundleDesc desc = new ThemeBundleDesc();
        desc.mThemePackageName = null;
        desc.mThemeBundleUri = zipUri;
        desc.mType = TYPE_UNINSTALLED_THEME_BUNDLE;
        return desc;
    }

    public static ThemeBundleDesc emptyOf() {
        return EMPTY;
    }

    public static ThemeBundleDesc uninstalledGoThemeOf(Uri zipUri) {
        ThemeBundleDesc desc = new ThemeBundleDesc();
        desc.mThemePackageName = null;
        desc.mThemeBundleUri = zipUri;
        desc.mType = TYPE_GO_UNINSTALLED_THEME_BUNDLE;
        return desc;
    }

    public static ThemeBundleDesc installedGoThemeOf(String themePackageName) {
        ThemeBundleDesc desc = new ThemeBundleDesc();
        desc.mThemePackageName = themePackageName;
        desc.mType = TYPE_GO_INSTALLED_THEME_BUNDLE;
        return desc;
    }

    public static ThemeBundleDesc uninstalledThirdThemeOf(Uri zipUri) {
        ThemeBundleDesc desc = new ThemeBundleDesc();
        desc.mThemePackageName = null;
        desc.mThemeBundleUri = zipUri;
        desc.mType = TYPE_THIRD_UNINSTALLED_THEME_BUNDLE;
        return desc;
    }

    public static ThemeBundleDesc installedThirdThemeOf(String themePackageName) {
        ThemeBundleDesc desc = new ThemeBundleDesc();
        desc.mThemePackageName = themePackageName;
        desc.mType = TYPE_THIRD_INSTALLED_THEME_BUNDLE;
        return desc;
    }

    public int getType() {
        return mType;
    }

    public String getThemePackageName() {
        return mThemePackageName;
    }

    public Uri getThemeBundlePath() {
        return mThemeBundleUri;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mThemeBundleUri == null) ? 0 : mThemeBundleUri.hashCode());
        result = prime * result + ((mThemePackageName == null) ? 0 : mThemePackageName.hashCode());
        result = prime * result + mType;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ThemeBundleDesc other = (ThemeBundleDesc) obj;
        if (mType != other.mType)
            return false;
        // Two empty descriptors count as equal without looking at package or URI.
        if (mType == TYPE_EMPTY) {
            return true;
        }

        if (mThemeBundleUri == null) {
            if (other.mThemeBundleUri != null)
                return false;
        } else if (!mThemeBundleUri.equals(other.mThemeBundleUri))
            return false;
        if (mThemePackageName == null) {
            if (other.mThemePackageName != null)
                return false;
        } else if (!mThemePackageName.equals(other.mThemePackageName))
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The field order here must match the Parcel constructor; a null URI is written as a null
        // string so it reads back as null.
        dest.writeInt(mType);
        dest.writeString(mThemePackageName);
        dest.writeString(mThemeBundleUri == null ? null : mThemeBundleUri.toString());
    }

    private static final String TAG = "TBD";
    private static final boolean DEBUG = false;

    public static final Parcelable.Creator<ThemeBundleDesc> CREATOR = new Parcelable.Creator<ThemeBundleDesc>() {

        @Override
        public ThemeBundleDesc createFromParcel(Parcel source) {
            // Any failure while reading yields null rather than an exception, so an unmarshalled
            // entry can be null.
            try {
                return new ThemeBundleDesc(source);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public ThemeBundleDesc[] newArray(int size) {
            return new ThemeBundleDesc[size];
        }

    };

    /**
     * Reads in the order writeToParcel wrote; the URI stays null when no path string was written.
     */
    public ThemeBundleDesc(Parcel dest) throws Exception {
        mType = dest.readInt();
        mThemePackageName = dest.readString();
        String path = dest.readString();
        if (null != path) {
            mThemeBundleUri = Uri.parse(path);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Example: {"t":0,"p":"a.b"} gives an installed descriptor for "a.b" with a null URI, and
     * {"t":-1} returns EMPTY itself; a missing "t" or malformed text makes getInt or the parser
     * throw, which yields null.
     */
    public static ThemeBundleDesc createFromJsonString(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            int type = jsonObj.getInt("t");
            if (type == TYPE_EMPTY) {
                return EMPTY;
            }
            ThemeBundleDesc desc = new ThemeBundleDesc();
            desc.mType = type;
            // The null fallback turns an absent key, as persit2Json writes for null fields, back
            // into null.
            desc.mThemePackageName = jsonObj.optString("p", null);
            String path = jsonObj.optString("path", null);
            if (null != path) {
                desc.mThemeBundleUri = Uri.parse(path);
            }
            return desc;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null fields are left out, so installedApusThemeOf("a.b") becomes {"t":0,"p":"a.b"}; any
     * exception while building yields null.
     */
    public String persit2Json() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("t", mType);
            if (null != mThemePackageName) {
                jsonObj.put("p", mThemePackageName);
            }
            if (null != mThemeBundleUri) {
                jsonObj.put("path", mThemeBundleUri.toString());
            }
            return jsonObj.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
