/*
 * Holds data about one running app for a process cleaning list: package, memory, importance,
 * services, pids and the type code mBwType, from which the white, black and checked states are
 * derived. It is Parcelable, but only packageName, useMemory, importance, services, pids,
 * isSystem, mBwType and contentType cross the parcel. Label, icon, checked flags, summary and
 * timing fields return to their defaults on the receiving side.
 */
package com.selvatia.taskmanager.processclear;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Task信息类
 *
 */

public class ProcessRunningInfo implements Parcelable {
    public String packageName;
    public int useMemory= 0;
    public int importance = 500;
    String[] services;
    public int[] pids;
    public boolean isSystem;
    /**
     * Type code read by the white, black and checked queries below. The default 102 matches none
     * of their special values, so a new entry counts as checked.
     */
    public int mBwType = 102;
    public int contentType = -1000;

    public CharSequence summary;
    public String label;
    private Drawable icon;
    private boolean isChecked;
    private boolean isUseDefaultCheckedStatus = true;
    /**
     * -1 means unknown; getRunningTime returns -1 while this value is not positive.
     */
    public long mStartTime = -1;
    public long mScanTime = -1;
    public boolean isTimeShown;
    public int mLaunchCnt = -1;

    public long getRunningTime() {
        // For example, mStartTime 1000 and mScanTime 4000 give 3000, while a start of 0 or -1
        // gives -1.
        return mStartTime <= 0 ? -1 : mScanTime - mStartTime;
    }
    public void setisUseDefaultCheckedStatus(boolean b){
        isUseDefaultCheckedStatus = b;
    }
    public boolean isUseDefaultCheckedStatus(){
        return isUseDefaultCheckedStatus;
    }
    public void setIsChecked(boolean ischecked){
        isChecked = ischecked;
    }
    public boolean isChecked(){
        return isChecked;
    }

    public boolean isNonForceStoppingApp(){
        return mBwType == 100;
    }

    /**
     * Code 107 forces checked and 106 forces unchecked; any other code falls back to
     * isCheckedByDefault.
     */
    public boolean isCheckedByUserBehavior(){
        if (mBwType == 107) {
            return true;
        } else if (mBwType == 106) {
            return false;
        } else {
            return isCheckedByDefault();
        }
    }

    public boolean isCheckedByDefault() {
        // Only codes 97, 98 and 99 are unchecked by default.
        return mBwType != 99
                && mBwType != 98
                && mBwType != 97;
    }

    /**
     * A non-empty stored label wins. Otherwise the label is loaded from PackageManager on every
     * call without being stored, and any exception, such as an unknown package, falls back to the
     * package name.
     */
    public String getLabel(Context context) {
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        try {
            final PackageManager pm = context.getPackageManager();
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi != null && pi.applicationInfo != null) {
                return (String) pi.applicationInfo.loadLabel(pm);
            }
        } catch (Exception e) {
        }
        return packageName;
    }


    /**
     * Uses the same test as isNonForceStoppingApp, so the two always agree.
     */
    public boolean isWhiteApp() {
        return mBwType == 100;
    }

    public boolean isBlackApp() {
        return mBwType == 101;
    }

    public ProcessRunningInfo() {
    }

    protected ProcessRunningInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * matched in the other. isSystem travels as a one-element boolean array, so the reading array
     * must have length 1.
     */
    void readFromParcel(Parcel in) {
        packageName = in.readString();
        useMemory = in.readInt();
        importance = in.readInt();
        services = in.createStringArray();
        pids = in.createIntArray();
        boolean[] b = new boolean[1];
        in.readBooleanArray(b);
        isSystem = b[0];
        mBwType = in.readInt();
        contentType = in.readInt();
    }

    public void writeToParcel(Parcel dest) {
        dest.writeString(packageName);
        dest.writeInt(useMemory);
        dest.writeInt(importance);
        dest.writeStringArray(services);
        dest.writeIntArray(pids);
        // Wrapped in an array to match the readBooleanArray call on the reading side.
        dest.writeBooleanArray(new boolean[]{isSystem});
        dest.writeInt(mBwType);
        dest.writeInt(contentType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcel(dest);
    }

    /**
     * The Parcelable framework uses this to rebuild instances; createFromParcel goes through the
     * protected constructor.
     */
    public static final Creator<ProcessRunningInfo> CREATOR = new Creator<ProcessRunningInfo>() {
        @Override
        public ProcessRunningInfo createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public ProcessRunningInfo[] newArray(int size) {
            return createArray(size);
        }

        public ProcessRunningInfo fromParcel(Parcel parcel) {
            return new ProcessRunningInfo(parcel);
        }

        public ProcessRunningInfo[] createArray(int size) {
            return new ProcessRunningInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ProcessInfo [packageName=" + packageName + ", useMemory=" + useMemory + ", importance="
                + importance + ", services=" + Arrays.toString(services) + ", pid=" + Arrays.toString(pids)
                + ", isSystem=" + isSystem + "] , mIsWhiteApp = " + isWhiteApp() +
                "[" + isNonForceStoppingApp() + "]";
    }

    /**
     * Returns only an icon that is already stored; nothing here loads one, so the result is null
     * until the field is set.
     */
    public Drawable getIcon(Context context) {
        if (icon != null) {
            return icon;
        }
        return null;
    }

}
