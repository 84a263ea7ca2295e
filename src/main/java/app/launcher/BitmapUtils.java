package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Point;

public class BitmapUtils {

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}


	/**
	 * This crops the source to the destination's aspect ratio. For example, 400x300 into 100x100
	 * gives 300x300.
	 */
	public static Point computeFitSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		int resultWidth = srcWidth;
		int resultHeight = srcHeight;
		float scaleWidth = (float)srcWidth / dstWidth;
		float scaleHeight = (float)srcHeight / dstHeight;
		if (scaleWidth > scaleHeight) {
			resultWidth = srcHeight * dstWidth / dstHeight;
		} else if (scaleWidth < scaleHeight) {
			resultHeight = srcWidth * dstHeight / dstWidth;
		}
		return new Point(resultWidth, resultHeight);
	}
}
