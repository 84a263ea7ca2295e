/*
 * Keeps a view id, a units value and a float size under the TEXT_VIEW_SIZE type id.
 */
package app.launcher;

public class TextViewSizeAction
    extends RemoteViewAction
{

    public TextViewSizeAction(int viewId, int units, float size)
    {
        super(RemoteActionType.TEXT_VIEW_SIZE.getId(), viewId);
        this.units = units;
        this.size = size;
    }

    public static final String TAG = "dlb";
    private final float size;
    private final int units;
}
