package app.launcher;

public class TextViewSizeAction
    extends RemoteViewAction
{

    /**
     * Units come before size; units is an int code, size a float.
     */
    public TextViewSizeAction(int i, int j, float f)
    {
        super(RemoteActionType.TEXT_VIEW_SIZE.getId(), i);
        units = j;
        size = f;
    }

    public static final String TAG = "dlb";
    private final float size;
    private final int units;
}
