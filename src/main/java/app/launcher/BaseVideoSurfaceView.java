/*
 * GL surface base whose setPlaying does nothing by default and whose onDetach runs the
 * window-detach teardown when called.
 */
package app.launcher;

import android.content.Context;
import android.opengl.GLSurfaceView;

public abstract class BaseVideoSurfaceView extends GLSurfaceView {

    public BaseVideoSurfaceView(Context context) {
        super(context);
    }

    public void setPlaying(boolean playing) {}

    public void onDetach(){
        super.onDetachedFromWindow();
    }
}
