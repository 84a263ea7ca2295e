/*
 * An ImageView that renders its drawable into an offscreen bitmap at view size, XOR-composites a
 * white oval mask over it, and draws the result. Where the drawable is opaque the oval is punched
 * out, and where it is transparent the oval shows white. The oval comes from the box set with
 * setOvalBox, grown by a padding on each side. The composited bitmap is held only weakly and is
 * rebuilt whenever it is gone; invalidate drops it and recycles the mask, so both are rebuilt on
 * the next draw.
 */
package com.lanvavik.discovery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.launcher.DensityUtils;

public class BlackImageView extends ImageView {
    private Paint paint ;
    /**
     * Shared by all instances. XOR keeps source and destination pixels only where the other is
     * transparent, so any overlap between mask and image becomes clear.
     */
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    /**
     * The reference is weak, so the garbage collector may drop the bitmap between frames, and
     * onDraw then rebuilds it.
     */
    private WeakReference<Bitmap> cachedBitmap;
    private int[] position;
    private int width;
    private int height;
    private Bitmap maskBitmap;
    protected Context context;

    public BlackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlackImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }
    private void init(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void invalidate(){
        // Dropping the cache forces the next onDraw to recomposite, which picks up a new drawable
        // or oval box. The recycled mask is recreated there because the isRecycled check catches
        // it.
        cachedBitmap = null;
        if(maskBitmap != null){
            maskBitmap.recycle();
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An offscreen layer keeps the cleared pixels transparent over whatever lies behind the
        // view instead of compositing against it. restoreToCount in the finally block pops the
        // layer on every path.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        try {
            Bitmap bitmap = cachedBitmap != null?cachedBitmap.get():null;
            if(bitmap == null || bitmap.isRecycled()){
                Drawable drawable = getDrawable();
                if(drawable != null){
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas2 = new Canvas(bitmap);
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    drawable.draw(canvas2);
                    if (maskBitmap == null || maskBitmap.isRecycled()) {
                        maskBitmap = createCircleMask();
                    }
                    // Resetting clears state left from the last draw before switching to XOR with
                    // filtering off.
                    paint.reset();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(xfermode);
                    canvas2.drawBitmap(maskBitmap, 0,0, paint);
                    cachedBitmap = new WeakReference<>(bitmap);
                }
            }
            // With no drawable there is nothing to draw, and the finally block still restores the
            // layer.
            if(bitmap == null){
                return;
            }
            // The finished bitmap is drawn with normal source-over, not XOR.
            paint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }catch(Exception e){
            // Any failure while building or drawing is logged, and the frame is left without the
            // image. For example, building the mask needs position to have been set by setOvalBox.
            Log.e("BlackImageView", "onDraw failed", e);
        }finally
        {
            canvas.restoreToCount(sc);
        }
    }


    /**
     * Sets the box the oval mask is grown from (position holds its left and top) and redraws.
     */
    public void setOvalBox(int[] position, int width, int height) {
        // The array is kept by reference, not copied, and it must hold at least two entries;
        // invalidate forces the mask to be rebuilt before the redraw.
        this.position = position;
        this.width = width;
        this.height = height;
        invalidate();
    }

    public Bitmap createCircleMask() {
         // The mask is view-sized with a transparent background, so only the oval carries alpha
         // for the XOR step.
         Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //----------绘制圆形图片------------
        //创建画布
        Canvas canvas2 = new Canvas(mask);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.WHITE);
        //把图片制作成圆形
        int padding = DensityUtils.dp2px(getContext(), 10);
        // Padding grows the box on every side. With position (100, 200), a size of 50 by 40 and a
        // padding of 20 px, the oval spans (80, 180) to (170, 260).
        int left = position[0] - padding;
        int top = position[1] - padding;
        int right = position[0] + width + padding;
        int bottom = position[1] + height + padding;
        RectF r2 = new RectF(left, top, right, bottom);
        canvas2.drawOval(r2, paint2);
        return mask;
    }
}
