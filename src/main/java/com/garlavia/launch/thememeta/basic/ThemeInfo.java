/*
 * Parcelable description of one theme listing: text fields, URLs, counters, category, flags and an
 * optional nested InstitutionInfo. writeToParcel and the Parcel constructor cover the same 26
 * fields in the same order, and any mismatch shifts every later read. toString prints every field
 * for debugging.
 */
package com.garlavia.launch.thememeta.basic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ThemeInfo implements Parcelable {
    /**
     * Not final, so it is not a compile-time constant: it cannot be a switch case, and any code
     * may reassign it.
     */
    public static int CATEGORY_ID_THIRD_THEME = 2;

    public int id;
    public String title;
    public String author;
    public String summary;
    public long size;
    public String gpUrl;
    public String zipUrl;
    public String thumbnailUrl;
    public List<String> detailUrls;
    public long downloadCount;
    public long likeCount;
    public int categoryId;
    public String packageName;
    public String section;
    public String price;
    public String logo;
    public long time;
    public String mark1;
    public String mark2;
    public String mark3;
    public String mark4;
    public boolean top;
    public InstitutionInfo institutionInfo;
    public String fbid;
    public String ext;
    public int style;
    public ThemeInfo() {

    }

    /**
     * Each read must match the write at the same position; inserting a field on one side only
     * misreads all the fields after it.
     */
    public ThemeInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        author = in.readString();
        summary = in.readString();
        size = in.readLong();
        gpUrl = in.readString();
        zipUrl = in.readString();
        thumbnailUrl = in.readString();
        // readStringList fills an existing list, so the list must be allocated first.
        detailUrls = new ArrayList<>();
        in.readStringList(detailUrls);
        downloadCount = in.readLong();
        likeCount = in.readLong();
        categoryId = in.readInt();
        packageName = in.readString();
        section = in.readString();
        price = in.readString();
        logo = in.readString();
        time = in.readLong();
        mark1 = in.readString();
        mark2 = in.readString();
        mark3 = in.readString();
        mark4 = in.readString();
        // The flag was written as a one-element array, and readBooleanArray needs a destination of
        // that same length to read it back.
        boolean[] top = new boolean[1];
        in.readBooleanArray(top);
        this.top = top[0];
        // Uses InstitutionInfo's class loader to rebuild the nested object; a null written by
        // writeParcelable comes back as null.
        institutionInfo = in.readParcelable(InstitutionInfo.class.getClassLoader());
        // These three fields come after institutionInfo on both sides and must stay in that order.
        fbid=in.readString();
        ext=in.readString();
        style=in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(summary);
        dest.writeLong(size);
        dest.writeString(gpUrl);
        dest.writeString(zipUrl);
        dest.writeString(thumbnailUrl);
        dest.writeStringList(detailUrls);
        dest.writeLong(downloadCount);
        dest.writeLong(likeCount);
        dest.writeInt(categoryId);
        dest.writeString(packageName);
        dest.writeString(section);
        dest.writeString(price);
        dest.writeString(logo);
        dest.writeLong(time);
        dest.writeString(mark1);
        dest.writeString(mark2);
        dest.writeString(mark3);
        dest.writeString(mark4);
        // Wraps the flag in a one-element array, matching the read in the constructor.
        dest.writeBooleanArray(new boolean[]{top});
        // writeParcelable records the object's class before its contents, so institutionInfo may
        // be null here.
        dest.writeParcelable(institutionInfo, flags);
        dest.writeString(fbid);
        dest.writeString(ext);
        dest.writeInt(style);
    }

    /**
     * institutionInfo is appended through its inherited Object.toString, because InstitutionInfo
     * defines none, so only a class name and hash appear for it.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ThemeInfo{");
        sb.append("id=").append(id);
        sb.append(", title='").append(title).append('\'');
        sb.append(", author='").append(author).append('\'');
        sb.append(", summary='").append(summary).append('\'');
        sb.append(", size=").append(size);
        sb.append(", gpUrl='").append(gpUrl).append('\'');
        sb.append(", zipUrl='").append(zipUrl).append('\'');
        sb.append(", thumbnailUrl='").append(thumbnailUrl).append('\'');
        sb.append(", detailUrls=").append(detailUrls);
        sb.append(", downloadCount=").append(downloadCount);
        sb.append(", likeCount=").append(likeCount);
        sb.append(", categoryId=").append(categoryId);
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", section='").append(section).append('\'');
        sb.append(", price='").append(price).append('\'');
        sb.append(", logo='").append(logo).append('\'');
        sb.append(", time=").append(time);
        sb.append(", mark1='").append(mark1).append('\'');
        sb.append(", mark2='").append(mark2).append('\'');
        sb.append(", mark3='").append(mark3).append('\'');
        sb.append(", mark4='").append(mark4).append('\'');
        sb.append(", top=").append(top);
        sb.append(", institutionInfo=").append(institutionInfo);
        sb.append(", fbid='").append(fbid).append('\'');
        sb.append(", ext='").append(ext).append('\'');
        sb.append(", style='").append(style).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static final Parcelable.Creator<ThemeInfo> CREATOR
            = new Parcelable.Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel source) {
            return new ThemeInfo(source);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };
}
