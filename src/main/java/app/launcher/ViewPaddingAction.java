/*
 * Stores four padding values, left, top, right and bottom, for one view id under the VIEW_PADDING
 * type id; nothing validates them.
 */
package app.launcher;

public class ViewPaddingAction
    extends RemoteViewAction
{

    public ViewPaddingAction(int viewId, int left, int top, int right, int bottom)
    {
        super(RemoteActionType.VIEW_PADDING.getId(), viewId);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static final String TAG = "dld";
    private final int bottom;
    private final int left;
    private final int right;
    private final int top;
}
