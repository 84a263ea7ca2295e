package app.launcher;

import android.content.Context;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.folder.FolderView;

/**
 * Closes what shows an app's items when they go away: a folder whose apps were removed.
 */
public class PackageMonitor {
    private final Context context;

    private PackageMonitor(Context context) {
        this.context = context;
    }

    public static PackageMonitor getInstance(Context context) {
        return new PackageMonitor(context);
    }

    public void closeFolder(FolderView folder) {
        Launcher launcher = Launcher.getLauncher(context);
        if (launcher != null) {
            launcher.closeFolder(folder);
        }
    }
}
