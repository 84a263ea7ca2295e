/*
 * Parcelable holder for a promoted wallpaper's id and its thumbnail and HD image URLs. It travels
 * inside InstitutionInfo's wallpaper list.
 */
package com.dalrolin.project_xal.launcher.wallpaper.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoteWallpaper implements Parcelable {

    public String thumbnailUrl;
    public String hdUrl;
    public int id; // wallpaper id


    public PromoteWallpaper() {

    }

    /**
     * The read order (id, thumbnailUrl, hdUrl) must match writeToParcel, or the strings come back
     * swapped or shifted.
     */
    public PromoteWallpaper(Parcel in) {
        id = in.readInt();
        thumbnailUrl = in.readString();
        hdUrl = in.readString();
    }

    /**
     * Parcel uses this to rebuild each element of InstitutionInfo's wallpaper list.
     */
    public static final Creator<PromoteWallpaper> CREATOR = new Creator<PromoteWallpaper>() {
        @Override
        public PromoteWallpaper createFromParcel(Parcel in) {
            return new PromoteWallpaper(in);
        }

        @Override
        public PromoteWallpaper[] newArray(int size) {
            return new PromoteWallpaper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(thumbnailUrl);
        dest.writeString(hdUrl);
    }
}
