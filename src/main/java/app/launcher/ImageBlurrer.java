package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageBlurrer {

	/**
	 * blur bitmap by using gaussian blur
	 * 图片模糊(毛玻璃特效)
	 *
	 * @param context
	 * @param src         src image
	 * @param blurRadius  blur radius, 5 when not positive, at most 25
	 * @return blurred bitmap
	 */
	public static Bitmap blurBitmap(Context context, Bitmap src, int blurRadius) {

		// The radius is clamped to 1..25, the range the intrinsic blur accepts. Non-positive
		// values become 5.
		if (blurRadius <= 0) {
			blurRadius = 5;
		} else if (blurRadius > 25) {
			blurRadius = 25;
		}
		RenderScript rs = null;
		Bitmap outBitmap = null;
		Allocation overlayAlloc = null;
		Allocation output = null;
		ScriptIntrinsicBlur blur = null;
		try {
			// The output copies the source size and uses ARGB_8888. The U8_4 element expects ARGB_8888
			// pixels.
			Bitmap input = src.getConfig() == Bitmap.Config.ARGB_8888 ? src : src.copy(Bitmap.Config.ARGB_8888, false);
			outBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			// The application context keeps the RenderScript context from holding the caller.
			rs = RenderScript.create(context.getApplicationContext(), RenderScript.ContextType.NORMAL);
			overlayAlloc = Allocation.createFromBitmap(rs, input);
			output = Allocation.createTyped(rs, overlayAlloc.getType());
			blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			blur.setRadius(blurRadius);
			blur.setInput(overlayAlloc);
			blur.forEach(output);
			output.copyTo(outBitmap);
		} finally {
			// This waits for queued work even on failure. Exceptions still propagate to the
			// caller.
			if (rs != null) {
				rs.finish();
				if (blur != null) {
					blur.destroy();
				}
				if (output != null) {
					output.destroy();
				}
				if (overlayAlloc != null) {
					overlayAlloc.destroy();
				}
				rs.destroy();
			}
		}
		return outBitmap;
	}
}
