/*
 * Downscales a bitmap, blurs it with the inherited blurBitmap, then darkens it with a translucent
 * black fill. Failures are swallowed and give null from scaleAndBlur, or the input from the
 * four-argument blurBitmap.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageBlur extends ImageBlurrer{
	public static Bitmap scaleAndBlur(Context context, Bitmap bitmap, int sampleSize, int beginRadius, boolean needUseRenderScript) {
		Bitmap blurBitmap = null;
		try{
			if(bitmap != null && !bitmap.isRecycled()){
				// E.g. sampleSize 4 on a 1080x1920 bitmap draws a filtered 270x480 ARGB_8888 copy
				// from the pool; values of 1 or less keep the original size.
				if(sampleSize > 1){
					int width = bitmap.getWidth() / sampleSize;
					int height = bitmap.getHeight() / sampleSize;
					Bitmap outBitmap = BitmapPool.obtain(width, height, Bitmap.Config.ARGB_8888);
					final Canvas canvas = new Canvas(outBitmap);
					final Paint paint = new Paint();
					paint.setFlags(Paint.FILTER_BITMAP_FLAG);
					canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, outBitmap.getWidth(), outBitmap.getHeight()), paint);
					bitmap = outBitmap;
				}
				blurBitmap = blurBitmap(context, bitmap, beginRadius);
				try{
					// Black at alpha 25 of 255 darkens the result by about ten percent.
					new Canvas(blurBitmap).drawARGB(25, 0, 0, 0);
				} catch (Exception e) {
				}
				// Frees the blur input when a new bitmap came back: the pooled copy if one was
				// made, otherwise the caller's bitmap.
				if(blurBitmap != bitmap){
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
		}
		return blurBitmap;
	}
	
	public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radiusStart, boolean needUseRenderScript) {
		Bitmap blurBitmap = bitmap;
		try{
			blurBitmap = blurBitmap(context, bitmap, radiusStart);
			// Here the flag only decides the darkening; if blurring throws, the input bitmap
			// itself is returned.
			if(needUseRenderScript){
				final Canvas canvas = new Canvas(blurBitmap);
				canvas.drawARGB(25, 0, 0, 0);
			}
		} catch (Exception e) {
		}
		return blurBitmap;
	}
}
