/*
 * Remote view action record of BITMAP_REFLECTION type that pairs a view id with a method name and
 * a bitmap.
 */
package app.launcher;

import android.graphics.Bitmap;

public class BitmapReflectionAction extends RemoteViewAction {
    public static final String TAG = "dkn";

    private final String methodName;
    private final Bitmap bitmap;
    public BitmapReflectionAction(int viewId, String methodName, Bitmap bitmap){
        super(RemoteActionType.BITMAP_REFLECTION.getCode(), viewId);
        this.methodName = methodName;
        this.bitmap = bitmap;
    }
}
