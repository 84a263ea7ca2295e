/*
 * Groups the remote view actions recorded for one application and user id. create starts an empty
 * mutable action list for a given app and user; createEmpty uses a null ApplicationInfo and user
 * 0. getElements returns the held list itself, so additions through it change the holder.
 */
package app.launcher;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an application info, an id and the list of remote view actions.
 */
public class RemoteViewsHolder {

    private final int userId;
    private final ApplicationInfo appInfo;
    private final List<RemoteViewAction> elements;

    public RemoteViewsHolder(ApplicationInfo appInfo, int userId, List<RemoteViewAction> elements){
        this.appInfo = appInfo;
        this.userId = userId;
        this.elements = elements;
    }

    public static RemoteViewsHolder create(ApplicationInfo appInfo, int userId) {
        return new RemoteViewsHolder(appInfo, userId, new ArrayList<RemoteViewAction>());
    }

    public static RemoteViewsHolder createEmpty(){
        return new RemoteViewsHolder(null, 0, new ArrayList<RemoteViewAction>());
    }

    public List<RemoteViewAction> getElements() {
        return elements;
    }

}
