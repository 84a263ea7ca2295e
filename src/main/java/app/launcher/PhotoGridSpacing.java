/*
 * Adds spacing around each grid item: 18dp above, 4dp on the left and right, and none below. The
 * pixel values are computed from the first parent's display density and kept in static fields
 * shared by every instance.
 */
package app.launcher;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PhotoGridSpacing extends RecyclerView.ItemDecoration {

    private static int topSpacing;

    private static int leftSpacing;

    private static int rightSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (parent == null) return;

        // Zero means the value has not been computed yet, so the dp conversion runs until a
        // nonzero value is stored.
        if (topSpacing == 0) {
            topSpacing = ViewUtils.dp2px(parent.getContext(), 18.0F);
        }
        if (leftSpacing == 0) {
            leftSpacing = ViewUtils.dp2px(parent.getContext(), 4.0F);
        }
        if (rightSpacing == 0) {
            rightSpacing = ViewUtils.dp2px(parent.getContext(), 4.0F);
        }

        outRect.left = leftSpacing;
        outRect.right = rightSpacing;

        outRect.top = topSpacing;

        outRect.bottom = 0;
    }
}
