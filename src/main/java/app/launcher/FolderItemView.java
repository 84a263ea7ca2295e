package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * An icon shown in a folder, whose picture the folder's icon draws as a preview.
 */
public interface FolderItemView {
    Drawable getIcon();
}
