package app.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * A theme bitmap as a drawable, from a decoded bitmap or an image file.
 */
public class ThemeImage extends BitmapDrawable {

    public ThemeImage(Bitmap bitmap) {
        super(LauncherApp.getContext().getResources(), bitmap);
    }

    public ThemeImage(String path) {
        this(BitmapFactory.decodeFile(path));
    }
}
