/*
 * Remote view action record of SET_EMPTY_VIEW type linking a view id to the id of its empty view.
 */
package app.launcher;

public class SetEmptyViewAction extends RemoteViewAction {
    public static final String TAG = "dks";

    private final int emptyViewId;

    public SetEmptyViewAction(int viewId, int emptyViewId) {
        super(RemoteActionType.SET_EMPTY_VIEW.getCode(), viewId);
        this.emptyViewId = emptyViewId;
    }
}
