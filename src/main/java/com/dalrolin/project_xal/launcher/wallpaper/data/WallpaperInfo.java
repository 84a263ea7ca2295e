/*
 * Describes one wallpaper, with its URLs, texts, counters, source category, origin and an optional
 * institution, and parcels it. The constructor and writeToParcel share a fixed order of 17 values
 * that ends with the nested InstitutionInfo, then fbid and ext, so any new field must go in the
 * same place in both. mLocalType and lastModified are not parceled, so a copy read back from a
 * Parcel holds NONE and 0 for them.
 */
package com.dalrolin.project_xal.launcher.wallpaper.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperInfo implements Parcelable {

    public static final int FROM_GALLERY = 1;

    public static final int SRC_CATEGORY_GALLERY = -1;
    public static final int SRC_CATEGORY_DEFAULT = 0;
    public static final int SRC_CATEGORY_PHOTO_STORY = 1;
    public static final int SRC_CATEGORY_PARTNER = 2;
    public static final int SRC_CATEGORY_LINKED = 3;

    /**
     * Only stored in mLocalType; it never crosses a Parcel.
     */
    public enum LocalType {
        NONE,
        PHOTO,
        GALLERY,
        LIVE_WALLPAPER,
        LINKED_WALLPAPER
    }

    public static final Creator<WallpaperInfo> CREATOR = new Creator<WallpaperInfo>() {
        @Override
        public WallpaperInfo createFromParcel(Parcel in) {
            return new WallpaperInfo(in);
        }

        @Override
        public WallpaperInfo[] newArray(int size) {
            return new WallpaperInfo[size];
        }
    };
    public String file;
    public String HDUrl;
    public String thumbsUrl;
    public String srcUrl;
    public String name;
    public String title;
    public String des;
    public String srcDes;
    public String mark;
    public int id;
    public int praiseCounts;
    public int downloadCounts;
    public String fbid;
    public String ext;

    public int srcCategoryId;

    public int from;

    public InstitutionInfo institutionInfo;

    /**
     * Defaults to NONE, and every instance built from a Parcel keeps that default because the
     * value is not written.
     */
    public LocalType mLocalType = LocalType.NONE;
    public long lastModified;
    public WallpaperInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        des = in.readString();
        srcCategoryId = in.readInt();
        srcDes = in.readString();
        srcUrl = in.readString();
        HDUrl = in.readString();
        thumbsUrl = in.readString();
        praiseCounts = in.readInt();
        downloadCounts = in.readInt();
        name = in.readString();
        file = in.readString();
        from = in.readInt();
        mark = in.readString();
        // Returns null when writeParcelable was given a null institutionInfo; the class loader
        // lets Parcel find InstitutionInfo's CREATOR.
        institutionInfo = in.readParcelable(InstitutionInfo.class.getClassLoader());
        fbid = in.readString();
        ext = in.readString();
    }

    public WallpaperInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeInt(srcCategoryId);
        dest.writeString(srcDes);
        dest.writeString(srcUrl);
        dest.writeString(HDUrl);
        dest.writeString(thumbsUrl);
        dest.writeInt(praiseCounts);
        dest.writeInt(downloadCounts);
        dest.writeString(name);
        dest.writeString(file);
        dest.writeInt(from);
        dest.writeString(mark);
        // The flags are passed on to InstitutionInfo, whose writeToParcel does not read them.
        dest.writeParcelable(institutionInfo, flags);
        dest.writeString(fbid);
        dest.writeString(ext);
    }
}
