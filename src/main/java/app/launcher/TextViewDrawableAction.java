package app.launcher;

public class TextViewDrawableAction
    extends RemoteViewAction
{

    /**
     * After the flag come left, top, right, bottom in that order; all four are ints and easy to
     * transpose.
     */
    public TextViewDrawableAction(int i, boolean flag, int j, int k, int l, int i1)
    {
        super(RemoteActionType.TEXT_VIEW_DRAWABLE.getId(), i);
        isRelative = flag;
        left = j;
        top = k;
        right = l;
        bottom = i1;
    }

    public static final String TAG = "dkz";
    private final int bottom;
    private final boolean isRelative;
    private final int left;
    private final int right;
    private final int top;
}
