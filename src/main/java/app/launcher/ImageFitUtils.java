/*
 * Trims one dimension of a size so that it matches a target aspect ratio.
 */
package app.launcher;

import android.graphics.Point;

public class ImageFitUtils {

    public static Point fitSize(int originWidth, int originHeight, int newWidth, int newHeight) {
        float sw = ((float) originWidth) / newWidth;
        float sh = ((float) originHeight) / newHeight;
        // For example, fitting 400x300 to 1x1 gives sw 400 > sh 300, so the width becomes 1*300/1
        // = 300 and the result is 300x300.
        if (sw > sh) {
            originWidth = newWidth * originHeight / newHeight;
        } else if (sw < sh) {
            originHeight = newHeight * originWidth / newWidth;
        }
        return new Point(originWidth, originHeight);
    }

}
