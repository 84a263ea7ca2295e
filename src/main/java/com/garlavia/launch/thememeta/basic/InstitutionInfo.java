/*
 * Parcelable record of an institution: id, logo, name, summary, url and the lists of promoted
 * themes and wallpapers. writeToParcel and the Parcel constructor walk the fields in the same
 * order, and CREATOR routes unmarshalling through that constructor.
 */
package com.garlavia.launch.thememeta.basic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InstitutionInfo implements Parcelable{

    public int id;
    public String logo;
    public String name;
    public String summary;
    public String url;
    public List<PromoteTheme> promoteThemes;
    public List<PromoteWallpaper> promoteWallpapers;

    public InstitutionInfo() {
    }

    /**
     * Reads must mirror writeToParcel field for field; both lists are created here before filling,
     * so they are non-null after unmarshalling.
     */
    public InstitutionInfo(Parcel in) {
        id = in.readInt();
        logo = in.readString();
        name = in.readString();
        summary = in.readString();
        url = in.readString();
        promoteThemes = new ArrayList<>();
        // PromoteTheme's class loader is passed so the list elements can be rebuilt as that
        // Parcelable type.
        in.readList(promoteThemes, PromoteTheme.class.getClassLoader());
        promoteWallpapers = new ArrayList<>();
        in.readList(promoteWallpapers, PromoteWallpaper.class.getClassLoader());
    }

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

    public static final Parcelable.Creator<InstitutionInfo> CREATOR
            = new Parcelable.Creator<InstitutionInfo>() {
        @Override
        public InstitutionInfo createFromParcel(Parcel source) {
            return new InstitutionInfo(source);
        }

        @Override
        public InstitutionInfo[] newArray(int size) {
            return new InstitutionInfo[size];
        }
    };
}
