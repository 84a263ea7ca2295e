/*
 * Parcelable holder of battery readings plus a STATE_* classification and a charging flag, passed
 * between components through a Parcel. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them, so a new field has to be added at the same position in both.
 */
package com.dalrolin.project_xal.launcher.performance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryInfo implements Parcelable {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DISCHARGE = 1;
    public static final int STATE_USB_CHARGE = 2;
    public static final int STATE_AC_CHARGE = 3;
    public static final int STATE_WIFI_CHARGE = 4;
    public static final int STATE_REPORT = 5;

    public int health;

    public int level;

    public int status;

    public int plugged;

    public float voltage;

    public float temperature;

    public String technology;

    /**
     * Defaults to STATE_IDLE; only the STATE_* constants above are declared for it, but the public
     * field accepts any int.
     */
    public int state = STATE_IDLE;

    public boolean charging = false;

    public BatteryInfo() {

    }

    public BatteryInfo(Parcel in) {
        health = in.readInt();
        level = in.readInt();
        status = in.readInt();
        plugged = in.readInt();
        voltage = in.readFloat();
        temperature = in.readFloat();
        technology = in.readString();
        state = in.readInt();
        // The flag travels as a one-element boolean array; readBooleanArray needs an array of
        // matching length already allocated.
        boolean[] tmp = new boolean[1];
        in.readBooleanArray(tmp);
        charging = tmp[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(health);
        out.writeInt(level);
        out.writeInt(status);
        out.writeInt(plugged);
        out.writeFloat(voltage);
        out.writeFloat(temperature);
        out.writeString(technology);
        out.writeInt(state);
        out.writeBooleanArray(new boolean[]{charging});
    }

    @Override
    public String toString() {
        // Returns the default Object identity text, not the field values.
        return super.toString();
    }

    public static final Parcelable.Creator<BatteryInfo> CREATOR = new Parcelable.Creator<BatteryInfo>() {
        @Override
        public BatteryInfo createFromParcel(Parcel in) {
            return new BatteryInfo(in);
        }

        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };
}
