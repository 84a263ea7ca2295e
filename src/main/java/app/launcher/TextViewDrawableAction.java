/*
 * Stores, for one view id, four ints named left, top, right and bottom plus an isRelative flag,
 * under the TEXT_VIEW_DRAWABLE type id; all fields are final.
 */
package app.launcher;

public class TextViewDrawableAction
    extends RemoteViewAction
{

    public TextViewDrawableAction(int viewId, boolean isRelative, int left, int top, int right, int bottom)
    {
        super(RemoteActionType.TEXT_VIEW_DRAWABLE.getId(), viewId);
        this.isRelative = isRelative;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static final String TAG = "dkz";
    private final int bottom;
    private final boolean isRelative;
    private final int left;
    private final int right;
    private final int top;
}
