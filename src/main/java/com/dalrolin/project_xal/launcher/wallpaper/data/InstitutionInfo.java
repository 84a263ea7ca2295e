/*
 * Holds one institution's profile (id, logo, name, summary, url) plus its promoted themes and
 * wallpapers, and flattens it to and from an Android Parcel. The Parcel constructor must read
 * values in exactly the order writeToParcel writes them: id, logo, name, summary, url, then the
 * theme list and the wallpaper list. WallpaperInfo carries an instance through readParcelable and
 * writeParcelable.
 */
package com.dalrolin.project_xal.launcher.wallpaper.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InstitutionInfo implements Parcelable {

    public String logo;
    public List<PromoteTheme> promoteThemes;
    public List<PromoteWallpaper> promoteWallpapers;
    public String name;
    public String summary;
    public String url;
    public int id; // institution id


    public InstitutionInfo() {

    }

    public InstitutionInfo(Parcel in) {
        id = in.readInt();
        logo = in.readString();
        name = in.readString();
        summary = in.readString();
        url = in.readString();
        // The list is created before readList fills it. A null list written by writeList comes
        // back here as an empty list, not as null.
        promoteThemes = new ArrayList<>();
        // The element class loader lets Parcel find PromoteTheme's CREATOR to rebuild each
        // element.
        in.readList(promoteThemes, PromoteTheme.class.getClassLoader());
        promoteWallpapers = new ArrayList<>();
        in.readList(promoteWallpapers, PromoteWallpaper.class.getClassLoader());
    }

    public static final Creator<InstitutionInfo> CREATOR = new Creator<InstitutionInfo>() {
        @Override
        public InstitutionInfo createFromParcel(Parcel in) {
            return new InstitutionInfo(in);
        }

        @Override
        public InstitutionInfo[] newArray(int size) {
            return new InstitutionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeList(promoteThemes);
        dest.writeList(promoteWallpapers);
    }
}
