package app.launcher;

import android.graphics.PorterDuff;

public class TextViewDrawableColorFilterAction
    extends RemoteViewAction
{

    /**
     * Order is base int, flag, color, drawable index, mode; color and index are both ints, so
     * swapping them compiles unnoticed.
     */
    public TextViewDrawableColorFilterAction(int i, boolean flag, int j, int k, PorterDuff.Mode mode1)
    {
        super(RemoteActionType.TEXT_VIEW_DRAWABLE_COLOR_FILTER_ACTION.getId(), i);
        isRelative = flag;
        color = j;
        drawableIndex = k;
        mode = mode1;
    }

    public static final String TAG = "dla";
    private final int color;
    private final int drawableIndex;
    private final boolean isRelative;
    private final PorterDuff.Mode mode;
}
