/*
 * Adapts RadarHelper.renderMarkerByType to the ImageProcessor interface. process passes the bitmap
 * through with the stored renderer and model. With the four-argument constructor, it first stores
 * a mutable copy of the input in the model's bitmap field.
 */
package app.launcher;

import android.graphics.Bitmap;

public class BitmapEffect implements ImageProcessor {

    private final boolean enabled;
    private final ItemRenderer options;
    private final ItemModel settings;
    private boolean copyInput = false;

    public BitmapEffect(final boolean enabled, final ItemRenderer options, final ItemModel settings) {
        this.enabled = enabled;
        this.options = options;
        this.settings = settings;
    }

    public BitmapEffect(final boolean full, final boolean enabled, final ItemRenderer options, final ItemModel settings) {
        this(enabled, options, settings);
        copyInput = full;
    }

    @Override
    public Bitmap process(final Bitmap bitmap) {
        // A null bitmap skips the copy but is still passed to the renderer.
        if (copyInput && bitmap != null) {
            settings.bitmap = bitmap.copy(bitmap.getConfig(), true);
        }

        return RadarHelper.renderMarkerByType(bitmap, options, settings);
    }
}
