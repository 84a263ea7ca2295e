/*
 * Icon model holding its drawable and label layouts, stored per integer key by
 * TextLayoutUtils.setText.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.text.Layout;

public interface IconViewModel {
    Drawable getDrawable();

    <TViewModel extends IconViewModel> void attachRenderer(IconStyleAdapter renderer);

    Layout getLayout(int key);

    void setLayout(int key, Layout layout);
}
