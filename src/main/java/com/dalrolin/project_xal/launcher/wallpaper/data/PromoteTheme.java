/*
 * Parcelable holder for a promoted theme's int id and banner URL. It travels inside
 * InstitutionInfo's theme list, and its constructor reads the id first and then the string, the
 * same order writeToParcel uses.
 */
package com.dalrolin.project_xal.launcher.wallpaper.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoteTheme implements Parcelable {

    public String bannerUrl;
    public int id; // theme id


    public PromoteTheme() {

    }

    public PromoteTheme(Parcel in) {
        id = in.readInt();
        bannerUrl = in.readString();
    }

    /**
     * Parcel uses this to rebuild each element when InstitutionInfo reads its theme list.
     */
    public static final Creator<PromoteTheme> CREATOR = new Creator<PromoteTheme>() {
        @Override
        public PromoteTheme createFromParcel(Parcel in) {
            return new PromoteTheme(in);
        }

        @Override
        public PromoteTheme[] newArray(int size) {
            return new PromoteTheme[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bannerUrl);
    }
}
