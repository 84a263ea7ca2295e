/*
 * Parcelable pair of an id and a banner URL, written and read in the same order through CREATOR.
 */
package com.garlavia.launch.thememeta.basic;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoteTheme implements Parcelable {
    public int id;
    public String bannerUrl;

    public PromoteTheme() {
    }

    /**
     * Reads id then bannerUrl, the order writeToParcel uses.
     */
    public PromoteTheme(Parcel in) {
        id = in.readInt();
        bannerUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bannerUrl);
    }

    public static final Parcelable.Creator<PromoteTheme> CREATOR
            = new Parcelable.Creator<PromoteTheme>() {
        @Override
        public PromoteTheme createFromParcel(Parcel source) {
            return new PromoteTheme(source);
        }

        @Override
        public PromoteTheme[] newArray(int size) {
            return new PromoteTheme[size];
        }
    };
}
