/*
 * Reads a color-filter action for a text view's drawable: view id, a relative flag (only 1 is
 * true), color, drawable index, then a PorterDuff mode ordinal. The root object is ignored, and
 * the read order must match the parcel.
 */
package app.launcher;

import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;

public class PorterModeReader implements ParcelReader{
    public static final String TAG = "dlq";

    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return readPorterParams(root, parcel);
    }

    public TextViewDrawableColorFilterAction readPorterParams(Parcelable o, Parcel in){
        final int viewId = in.readInt();
        final boolean isRelative = (in.readInt() == 1);

        final int color = in.readInt();
        final int drawableIndex = in.readInt();

        final PorterDuff.Mode mode = readPorterMode(in);

        return new TextViewDrawableColorFilterAction(viewId, isRelative, color, drawableIndex, mode);
    }

    /**
     * Any out-of-range ordinal falls back to CLEAR. For example, -1 or values().length both give
     * CLEAR, while 0 gives the first mode.
     */
    private PorterDuff.Mode readPorterMode(Parcel in){
        final int mode = in.readInt();
        if (mode >= 0 && mode < PorterDuff.Mode.values().length) {
            return PorterDuff.Mode.values()[mode];
        }else{
            return PorterDuff.Mode.CLEAR;
        }
    }
}
