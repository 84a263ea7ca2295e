/*
 * Remote view action record of REFLECTION_WITHOUT_PARAMS type holding only a view id and a method
 * name.
 */
package app.launcher;

public class ReflectionNoParamsAction extends RemoteViewAction {
    public static final String TAG = "dkp";

    private final String methodName;
    public ReflectionNoParamsAction(int viewId, String methodName) {
        super(RemoteActionType.REFLECTION_WITHOUT_PARAMS.getCode(), viewId);
        this.methodName = methodName;
    }
}
