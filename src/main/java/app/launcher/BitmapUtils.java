package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Canvas;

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

	/**
	 * 释放Bitmap/ 避免OOM
	 * @param bitmap
	 */
	public static void recycle(final Bitmap bitmap) {
		// Skips null and already-recycled bitmaps, so calling this twice is harmless.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Returns 1 when either requested size is 0 or the image is less than twice the request on its
	 * shorter ratio.
	 */
	public static int calculateSampleSize(int rawWidth, int rawHeight, int reqWidth, int reqHeight) {
		if (reqHeight == 0 || reqWidth == 0) {
			return 1;
		}

		int inSampleSize = 1;

		if (rawHeight > reqHeight || rawWidth > reqWidth) {

			float hSampleRate = (rawHeight * 1.0f) / reqHeight;
			float wSampleRate = (rawWidth * 1.0f) / reqWidth;

			// 保留最小的缩放比例,且不得小于2.0f
			if (Math.min(hSampleRate, wSampleRate) < 2f) {
				return 1;
			}

			if (rawWidth > rawHeight) {
				// Wide images use the height ratio and tall or square images use the width ratio.
				inSampleSize = Math.round(hSampleRate);
			} else {
				inSampleSize = Math.round(wSampleRate);
			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into the memory allocated for the app.
			final float totalPixels = rawWidth * rawHeight;

			float scaledSize = reqWidth * reqHeight;

			// Anything more than 2x the requested pixels we'll sample down further
			final float totalReqPixelsCap = scaledSize * 2;

			int minFitSize = inSampleSize;

			// 这里需要一个最小缩放，且大于Min(原始大小/inSampleSize) > 期望值
			while (totalPixels / (minFitSize * minFitSize) > totalReqPixelsCap) {
				minFitSize++;
			}

			inSampleSize = minFitSize;
		}

		return inSampleSize;
	}


	/**
	 * The drawable as a bitmap at its own size (1 px where it has none); null for null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
