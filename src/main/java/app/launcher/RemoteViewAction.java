/*
 * Common base for remote view actions: an action type code plus the target view id.
 */
package app.launcher;

public abstract class RemoteViewAction {
    private final int type;
    private final int viewId;
    RemoteViewAction(int type, int viewId){
        this.type = type;
        this.viewId = viewId;
    }
}
