/*
 * Moves one image slot through four states: UNDEFINED, LOADING, then COMPLETED or ERROR.
 * setImageKey, bounds changes and visibility changes lead to startLoad, which first asks the
 * loader's memory cache and otherwise starts an async load whose callback carries a loadId, so
 * results from superseded loads are dropped. A loaded bitmap becomes a BitmapShader whose matrix
 * fits it into the bounds, and draw fills rect with it, rounded when radius is positive. Hiding
 * the drawable releases the bitmap unless loadOnVisible is set.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Shows a placeholder until a bitmap for imageKey arrives from an BitmapLoader, then draws it
 * through a BitmapShader with an optional fade in. The loader and result callback are held weakly,
 * so the caller must keep them alive or loading silently stops.
 */
public class ImageLoadDrawable extends BaseDrawable {

    /**
     * Read on every load and cancel; once cleared, startLoad returns early and cancelPendingLoad
     * skips recycle.
     */
    private WeakReference<BitmapLoader> loader;

    // 用于批量加载. 全局唯一
    private Object loadLock = new Object();

    /**
     * Set on a successful result or by the bitmap constructor; cleared by reset.
     */
    private Bitmap bitmap;

    // 加载图片加载状态
    //0: 未加载. 1: 加载中. 2: 加载完成 3: 加载失败
    private int state = STATE_UNDEFINED;

    public static final int STATE_UNDEFINED = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_LOAD_COMPLETED = 2;

    public static final int STATE_LOAD_ERROR = 3;

    /**
     * Built from bitmap in updateShader; while it or paint is null, draw shows only the
     * placeholder.
     */
    private Shader shader;

    // 加载结果
    private WeakReference<BitmapLoadCallback<Bitmap>> resultCallbackRef;

    // 为true时不可见也加载, 且不可见时不释放图片
    private boolean loadOnVisible;

    private ColorFilter colorFilter;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private Drawable placeholder;

    // 返回的图片被调整为什么样式
    private ImageProcessor loadOptions;

    /**
     * Fade length in milliseconds, compared against System.currentTimeMillis differences in draw.
     */
    private static final int FADE_IN_TIME = 281;

    // 渐变时长
    private long fadeDuration = FADE_IN_TIME;

    // 淡入开始时间
    private long fadeStartTime;

    // 是否启用渐变效果
    private boolean fadeEnabled = true;

    /**
     * Reused by every updateShader call and reset first, so earlier layouts don't accumulate.
     */
    private Matrix matrix = new Matrix();

    /**
     * Feeds the bitmap in as source 0, so a shader is built and a fade may start. State then
     * returns to UNDEFINED so a later setImageKey can still load.
     */
    public ImageLoadDrawable(Bitmap bitmap) {
        this();
        onBitmapLoaded(0, bitmap);
        setState(STATE_UNDEFINED);
    }

    public ImageLoadDrawable(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public ImageLoadDrawable() {
        this((Drawable) null);
    }

    // 设置是否启用渐变效果
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    // 为true时不可见也加载, 且不可见时不释放图片
    public void setLoadOnVisible(boolean loadOnVisible) {
        this.loadOnVisible = loadOnVisible;
    }

    // true表示总是加载,忽略是否可视的检测
    private boolean alwaysLoad;

    public void setAlwaysLoad(boolean alwaysLoad) {
        this.alwaysLoad = alwaysLoad;
    }

    public void setLoader(BitmapLoader loader) {
        this.loader = new WeakReference<>(loader);
    }

    public void setImageKey(String key) {
        // The same non-null key is a no-op; a null key always passes and clears the image, and
        // startLoad then skips it as empty.
        if (key != null && key.equals(this.imageKey)) {
            return;
        }

        this.imageKey = key;
        // Cancelling before reset bumps loadId, so a late result for the old key can't replace the
        // cleared image.
        cancelPendingLoad();
        setState(STATE_UNDEFINED);
        reset();
        loadIfNeeded();
    }

    private String imageKey;

    /**
     * Leaves state untouched; callers set it themselves.
     */
    public void reset() {
        bitmap = null;
        if (paint != null) {
            paint.setShader(null);
        }
        shader = null;
        invalidateSelf();
    }

    private void loadIfNeeded() {
        // Only an UNDEFINED drawable loads, so bounds changes don't restart completed, failed or
        // in-flight loads.
        if (state != STATE_UNDEFINED) {
            return;
        }

        // 当前是可视的,尝试立即加载
        if (alwaysLoad || (isVisible() && getCallback() != null && attached)) {
            startLoad();
        }
    }

    /**
     * Passed as the load type to both loader calls; null when unset or collected.
     */
    private WeakReference<BitmapSource> sourceRef;

    /**
     * 开始加载图片
     */
    private void startLoad() {
        // A memory hit is delivered as source 1, which builds the shader without a fade. A miss
        // moves to LOADING and gives the callback a fresh loadId.
        BitmapLoader loader = this.loader == null ? null : this.loader.get();
        if (loader == null || TextUtils.isEmpty(imageKey)) {
            return;
        }

        if (state != STATE_UNDEFINED) {
            return;
        }

        // The bounds size is the requested size, so a load started before layout asks for 0 by 0.
        Rect bounds = getBounds();

        BitmapSource source = this.sourceRef == null ? null : this.sourceRef.get();
        // 先尝试同步获取图片
        Bitmap bitmap = loader.loadFromMemory(source, imageKey, bounds.width(), bounds.height(), 0);
        if (bitmap != null) {
            onBitmapLoaded(1, bitmap);
            return;
        }

        // 需要先设置为STATE_LOADING, 避免注册完成后回调立即到达
        setState(STATE_LOADING);
        // loadId is incremented before the callback is built, so the callback holds the current
        // id.
        loader.loadAsync(source, imageKey, new ImageLoadCallback(this, ++loadId),
                loadOptions, bounds.width(), bounds.height(), loadLock, 0);
    }

    private void setState(int state) {
        this.state = state;
    }

    private int loadId;

    /**
     * Bumping loadId makes the outstanding callback stale even if recycle can't stop the load.
     * State ends UNDEFINED either way, including when the loader is gone.
     */
    private void cancelPendingLoad() {
        BitmapLoader loader = this.loader == null ? null : this.loader.get();
        if (STATE_LOADING == state && loader != null) {
            state = STATE_UNDEFINED;
            ++loadId;
            resetFade();
            // 需要取消加载. 客户端可能同一时间需要加载另一张图
            loader.recycle(loadLock);
            invalidateSelf();
        }
        state = STATE_UNDEFINED;
    }

    /**
     * Restores full alpha so a fade stopped midway doesn't leave the next image translucent.
     */
    private void resetFade() {
        fadeStartTime = 0;
        if (paint != null && paint.getAlpha() != 255) {
            paint.setAlpha(255);
        }

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (paint == null || shader == null) {
            if (placeholder != null) {
                placeholder.draw(canvas);
                // Drawing the placeholder also clears any pending fade start.
                fadeStartTime = 0;
            }
            // 等待加载完毕后再渲染图片
        } else {

            if (fadeStartTime > 0) {
                // Fraction of the fade elapsed: 140 ms into 281 ms gives about 0.498, so alpha
                // 127. Values outside 0 to 1, such as a clock that moved back, snap to fully
                // opaque.
                float alpha = (System.currentTimeMillis() - fadeStartTime) / (float) fadeDuration;
                if (alpha < 0 || alpha > 1) {
                    alpha = 1f;
                }

                paint.setAlpha((int) (alpha * 255));
                if (alpha >= 1) {
                    fadeStartTime = 0;
                } else {
                    // 绘制占位图
                    if (placeholder != null) {
                        placeholder.draw(canvas);
                    }
                    invalidateSelf();
                }
            }
            // rect and radius choose the painted shape; the shader's matrix positions the bitmap
            // relative to bounds, not rect.
            if (radius > 0) {
                canvas.drawRoundRect(rect, radius, radius, paint);
            } else {
                canvas.drawRect(rect, paint);
            }
        }

    }

    public int getIntrinsicHeight() {
        // A set placeholder's size always wins over the bitmap's; with neither, the size is 0.
        return placeholder != null ? placeholder.getIntrinsicHeight() : bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getIntrinsicWidth() {
        return placeholder != null ? placeholder.getIntrinsicWidth() : bitmap == null ? 0 : bitmap.getWidth();
    }

    /**
     * Flags 0 recompute only the matrix for the new size without a new shader or fade, then give
     * an UNDEFINED drawable another chance to load.
     */
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        applyBounds(bounds);
        updateShader(0);
        loadIfNeeded();
    }

    private void applyBounds(Rect bounds) {
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
    }

    public void setColorFilter(ColorFilter cf) {
        colorFilter = cf;
        applyColorFilter();
    }

    private void applyColorFilter() {
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public void clearColorFilter() {
        super.clearColorFilter();

        colorFilter = null;

        applyColorFilter();
    }

    public void setAlpha(int alpha) {
        // not supported
    }

    /**
     * Always translucent, because fade alpha and rounded corners leave see-through pixels.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Holds the drawable weakly and remembers the loadId it was created with; results and progress
     * carrying any other id are dropped.
     */
    static class ImageLoadCallback extends SimpleLoadCallback<Bitmap> {

        private final int loadId;

        private final WeakReference<ImageLoadDrawable> drawableRef;

        @Override
        public void onResult(int from, String key, Bitmap data) {
            deliverBitmap(from, key, data);
        }

        public ImageLoadCallback(ImageLoadDrawable drawable, int id) {
            this.loadId = id;
            this.drawableRef = new WeakReference<>(drawable);
        }

        public void deliverBitmap(int from, String key, Bitmap data) {
            ImageLoadDrawable container = drawableRef.get();
            // ImageLoadDrawable此时可能已被回收, 或已开始新的加载
            if (container == null || container.loadId != loadId) {
                return;
            }

            container.onBitmapLoaded(from, data);
        }

        @Override
        public void onProgress(int from, Object state) {
            super.onProgress(from, state);

            ImageLoadDrawable container = drawableRef.get();
            // ImageLoadDrawable此时可能已被回收, 或已开始新的加载
            if (container == null || container.loadId != loadId) {
                return;
            }

            // Progress goes on to the caller's result callback, but only while this load is still
            // current.
            BitmapLoadCallback<Bitmap> resultCallback = container.resultCallbackRef == null ? null :
                    container.resultCallbackRef.get();

            if (resultCallback != null) {
                resultCallback.onProgress(from, state);
            }
        }
    }

    // 用于处理加载完成的回调.
    void onBitmapLoaded(int from, Bitmap bitmap) {
        // 来源为0或1时视为加载成功, 其余为失败
        if (from != 0 && 1 != from) {
            // Source 3 leaves state unchanged, so a LOADING drawable stays LOADING; any other
            // source besides 0 and 1 marks failure.
            if (from != 3) {
                setState(STATE_LOAD_ERROR);
            }
        } else {
            // A null bitmap still counts as completed; updateShader then returns before building a
            // shader.
            this.bitmap = bitmap;
            setState(STATE_LOAD_COMPLETED);
            // 1: 开始渐入; 来源为1(同步获取)时加上2, 跳过渐入
            updateShader((from != 1 ? 0 : 2) | 1);
            BitmapLoadCallback<Bitmap> resultCallback = this.resultCallbackRef == null ? null : this.resultCallbackRef.get();
            if (resultCallback != null) {
                // The caller always gets source 0 and a null key, whatever the real source was.
                resultCallback.onResult(0, null, this.bitmap);
            }
        }
    }

    /**
     * Created lazily by updateShader, so draw stays on the placeholder until the first bounds
     * change or result.
     */
    private Paint paint;

    /**
     * Bit 1 forces a new shader and may start a fade; bit 2 suppresses the fade. Without bit 1 an
     * existing shader is kept and only its matrix is recomputed.
     */
    private void updateShader(int flags) {
        // 新加载完毕，需要设置渐入效果
        // 建议尽可能使用没有渐入效果的组件
        boolean startTransition = FlagUtils.hasAllFlags(flags, 1);
        // 本次被更新的图片不需要使用渐入
        boolean forbiddenTransition = FlagUtils.hasAllFlags(flags, 2);

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

            // A new paint picks up a color filter that was set before the paint existed.
            applyColorFilter();
        } else {
            // 如果不设置为null,指定了个Shader后,即使setShader(shader)也更新不了
            paint.setShader(null);
        }

        if (bitmap == null) {
            this.fadeStartTime = 0;
            return;
        }

        if (shader == null || startTransition) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // The fade starts only when fades are enabled, the drawable is visible and bit 2 isn't
            // set.
            this.fadeStartTime = (fadeEnabled && isVisible() && !forbiddenTransition) ? System.currentTimeMillis() : 0;
        }

        if (paint.getShader() != shader) {
            paint.setShader(shader);
        }

        Rect bounds = getBounds();

        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float dx = bounds.left, dy = bounds.top, dw = bounds.width(), dh = bounds.height();

        // Example: a 200x100 bitmap in 100x100 bounds gives sx 0.5 and sy 1, so scale 1; the
        // centered branch moves dx by (100 - 200) / 2 = -50, cropping both sides.
        float sx = dw / bw, sy = dh / bh;

        matrix.reset();

        // 以填充目标区域为主
        float scale = Math.max(sx, sy);

        // rect must have area, or the matrix stays identity and the bitmap is drawn unscaled at
        // the origin.
        if (rect.width() > 0 && rect.height() > 0) {
            if (scaleType == ImageView.ScaleType.FIT_START) {
                // 顶部对齐, 水平居中
                matrix.preScale(scale, scale);
                dx += (dw - bw * scale) / 2;
                matrix.postTranslate(dx, dy);
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                // 底部对齐, 水平居中
                matrix.preScale(scale, scale);
                dx += (dw - bw * scale) / 2;
                // FIT_END lines the scaled image's bottom up with the bottom of the bounds.
                dy += dh - bh * scale;

                matrix.postTranslate(dx, dy);
            } else if (scaleType == ImageView.ScaleType.FIT_CENTER
                    || scaleType == ImageView.ScaleType.CENTER_CROP) {

                // 居中
                matrix.preScale(scale, scale);
                dx += (dw - bw * scale) / 2;
                dy += (dh - bh * scale) / 2;

                matrix.postTranslate(dx, dy);
            } else { // 其他类型按宽高分别拉伸填满
                // Scales each axis separately: the 200x100 example becomes x 0.5 and y 1, so the
                // aspect ratio is not kept.
                matrix.preScale(sx, sy);

                matrix.postTranslate(dx, dy);
            }
        }

        shader.setLocalMatrix(matrix);

        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // 可见性继承自Drawable
        if (state == STATE_UNDEFINED &&
                (loadOnVisible || visible) && (alwaysLoad || (getCallback() != null && attached))) {
            startLoad();
        } else if (!visible && !loadOnVisible && !TextUtils.isEmpty(imageKey)) {
            if (STATE_LOADING == state) {
                cancelPendingLoad();
            }
            setState(STATE_UNDEFINED);
            reset();
        }
        // Any running fade is dropped on each visibility call, so the image is at full alpha from
        // then on.
        if (fadeStartTime != 0) {
            // 已经停止渲染了,不再执行fade
            resetFade();
        }

        // Returns whether the visibility actually changed.
        return super.setVisible(visible, restart);
    }

    public void setLoadOptions(ImageProcessor loadOptions) {
        this.loadOptions = loadOptions;
    }

    public void setResultCallback(BitmapLoadCallback<Bitmap> resultCallback) {
        this.resultCallbackRef = new WeakReference<>(resultCallback);
    }

    public boolean isLoaded() {
        return state == STATE_LOAD_COMPLETED;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
