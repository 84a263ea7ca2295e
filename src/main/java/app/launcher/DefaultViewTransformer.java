/*
 * Applies scale and translation through the View's public setters, one call per axis;
 * CompatViewTransformer falls back to these.
 */
package app.launcher;

import android.view.View;

public class DefaultViewTransformer implements ViewTransformer {
    @Override
    public void setScale(View view, float x, float y) {
        view.setScaleX(x);
        view.setScaleY(y);
    }

    @Override
    public void setTranslation(View view, float x, float y) {
        view.setTranslationX(x);
        view.setTranslationY(y);
    }
}
