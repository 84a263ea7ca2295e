/*
 * Parcelable wallpaper entry holding an id plus thumbnail and HD image URLs, marshalled field by
 * field in a fixed order.
 */
package com.garlavia.launch.thememeta.basic;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoteWallpaper implements Parcelable {
    public int id;
    public String thumbnailUrl;
    public String hdUrl;

    public PromoteWallpaper() {
    }

    /**
     * The read order id, thumbnailUrl, hdUrl must stay identical to writeToParcel.
     */
    public PromoteWallpaper(Parcel in) {
        id = in.readInt();
        thumbnailUrl = in.readString();
        hdUrl = in.readString();
    }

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

    public static final Parcelable.Creator<PromoteWallpaper> CREATOR
            = new Parcelable.Creator<PromoteWallpaper>() {
        @Override
        public PromoteWallpaper createFromParcel(Parcel source) {
            return new PromoteWallpaper(source);
        }

        @Override
        public PromoteWallpaper[] newArray(int size) {
            return new PromoteWallpaper[size];
        }
    };
}
