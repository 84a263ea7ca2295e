/*
 * Sets a view's scale and translation per axis; DefaultViewTransformer and CompatViewTransformer
 * implement it.
 */
package app.launcher;

import android.view.View;

public interface ViewTransformer {
    void setScale(View view, float x, float y);

    void setTranslation(View view, float x, float y);
}
