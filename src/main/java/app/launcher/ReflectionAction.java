/*
 * Remote view action record of REFLECTION type that pairs a view id with a method name and an
 * arbitrary value, which getValue exposes.
 */
package app.launcher;

public class ReflectionAction extends RemoteViewAction {
    public static final String TAG = "dko";

    private final String methodName;
    private final Object value;

    public ReflectionAction(int viewId, String methodName, Object value) {
        super(RemoteActionType.REFLECTION.getCode(), viewId);
        this.methodName = methodName;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
