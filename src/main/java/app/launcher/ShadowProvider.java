/*
 * Exposes a RectF together with a ShadowDrawable.
 */
package app.launcher;

import android.graphics.RectF;

public interface ShadowProvider {

    RectF getRect();

    ShadowDrawable getShadow();
}
