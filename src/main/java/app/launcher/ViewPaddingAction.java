package app.launcher;

public class ViewPaddingAction
    extends RemoteViewAction
{

    /**
     * Padding arrives as left, top, right, bottom after the base int.
     */
    public ViewPaddingAction(int i, int j, int k, int l, int i1)
    {
        super(RemoteActionType.VIEW_PADDING.getId(), i);
        left = j;
        top = k;
        right = l;
        bottom = i1;
    }

    public static final String TAG = "dld";
    private final int bottom;
    private final int left;
    private final int right;
    private final int top;
}
