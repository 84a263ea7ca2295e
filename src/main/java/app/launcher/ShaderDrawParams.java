/*
 * Groups the shader, matrix, bounds and paint used together in one shader-based draw.
 */
package app.launcher;

import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class ShaderDrawParams {
    public BitmapShader shader;
    public Matrix matrix;
    public Rect bounds;
    public Paint paint;
}
