package com.dalrolin.xallauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import app.launcher.BadgeComponentItem;
import app.launcher.UninstallRemindManager;

/**
 * "Uninstall" while an icon is dragged: dropping an app's icon here asks the system to uninstall
 * the app.
 */
public class UninstallDropTarget extends DeleteDropTarget {
    public UninstallDropTarget(Context context) {
        super(context);
    }

    public UninstallDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the system's uninstall screen for the item's app; false when there is none. */
    public static boolean startUninstall(Context context, Object info) {
        String packageName = info instanceof BadgeComponentItem ? ((BadgeComponentItem) info).packageName : null;
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Its path and size are read while it is still installed, for the residue cleaner.
        UninstallRemindManager.rememberUninstalledPackage(context, packageName);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return d.dragInfo instanceof BadgeComponentItem
                && ((BadgeComponentItem) d.dragInfo).packageName != null
                && !getContext().getPackageName().equals(((BadgeComponentItem) d.dragInfo).packageName);
    }

    @Override
    public void onDrop(DragObject d) {
        startUninstall(getContext(), d.dragInfo);
    }
}
