/*
 * Android view animation that turns a view about the X, Y or Z axis while moving it along Z, using
 * a Camera to build a 3D matrix for each frame. The angle goes linearly from fromDegrees to
 * toDegrees, and the rotation pivots on the given center point.
 */
package app.launcher;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    
    /**
     * Boxed Byte constants matched with equals in applyTransformation; any other value, null
     * included, selects the Z axis.
     */
    public static final Byte AXIS_X = 0;
    public static final Byte AXIS_Y = 1;
    public static final Byte AXIS_Z = 2;
    
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;
    private Byte axis;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, Byte axis, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.axis = axis;
        this.reverse = reverse;
    }

    /**
     * The Camera is created here, so applyTransformation depends on the framework calling
     * initialize first.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation: going from 0 to 90 degrees, an interpolatedTime of 0.5 gives 45
        // degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore bracket the per-frame changes so translations and rotations don't pile
        // up in the Camera from one frame to the next.
        camera.save();
        // Without reverse the Z offset shrinks from depthZ at the start to 0 at the end; with
        // reverse it grows from 0 to depthZ.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
        }
        
        if (AXIS_X.equals(axis)) {
            camera.rotateX(degrees);
        } else if (AXIS_Y.equals(axis)) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        
        camera.getMatrix(matrix);
        camera.restore();
        
        // Camera rotates about the origin, so the matrix first moves the center to the origin and
        // afterwards moves it back, making the view turn about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
