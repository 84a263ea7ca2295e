// Stand-in for the outside short-link library's BinderParcel (com.lanvavik.libzurich): a parcel that carries one binder.
package com.lanvavik.libzurich.utils;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcel implements Parcelable {
    private final IBinder ibinder;

    public BinderParcel(IBinder ibinder) {
        this.ibinder = ibinder;
    }

    public IBinder getIbinder() {
        return ibinder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(ibinder);
    }

    public static final Creator<BinderParcel> CREATOR = new Creator<BinderParcel>() {
        @Override
        public BinderParcel createFromParcel(Parcel in) {
            return new BinderParcel(in.readStrongBinder());
        }

        @Override
        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };
}
