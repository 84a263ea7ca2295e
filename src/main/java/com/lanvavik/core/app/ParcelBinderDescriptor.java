/*
 * Wraps a single IBinder as a Parcelable. Writing puts the binder into the parcel as a strong
 * binder, and CREATOR reads it back into a new wrapper, so the receiving side holds a reference to
 * the same binder object.
 */
package com.lanvavik.core.app;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one binder inside a Bundle, so a provider call can hand it to another process.
 */
public class ParcelBinderDescriptor implements Parcelable {
    private final IBinder binder;

    public ParcelBinderDescriptor(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Creator<ParcelBinderDescriptor> CREATOR = new Creator<ParcelBinderDescriptor>() {
        @Override
        public ParcelBinderDescriptor createFromParcel(Parcel source) {
            return new ParcelBinderDescriptor(source.readStrongBinder());
        }

        @Override
        public ParcelBinderDescriptor[] newArray(int size) {
            return new ParcelBinderDescriptor[size];
        }
    };
}
