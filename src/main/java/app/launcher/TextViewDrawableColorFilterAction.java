/*
 * Holds the data for a color filter on one drawable of a view: a color, a drawable index, a
 * PorterDuff mode and an isRelative flag, under the TEXT_VIEW_DRAWABLE_COLOR_FILTER_ACTION type
 * id.
 */
package app.launcher;

import android.graphics.PorterDuff;

public class TextViewDrawableColorFilterAction
    extends RemoteViewAction
{

    public TextViewDrawableColorFilterAction(int viewId, boolean isRelative, int color, int drawableIndex, PorterDuff.Mode mode)
    {
        super(RemoteActionType.TEXT_VIEW_DRAWABLE_COLOR_FILTER_ACTION.getId(), viewId);
        this.isRelative = isRelative;
        this.color = color;
        this.drawableIndex = drawableIndex;
        this.mode = mode;
    }

    public static final String TAG = "dla";
    private final int color;
    private final int drawableIndex;
    private final boolean isRelative;
    private final PorterDuff.Mode mode;
}
