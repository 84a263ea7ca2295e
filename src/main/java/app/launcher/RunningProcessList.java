/*
 * Takes a snapshot of running processes once, at construction, and exposes it through index-based
 * accessors that hide which source was used. The source is chosen in this order: ProcessEntry's
 * simple mode; its Nougat lister on API 24 and up; its Lollipop lister on API 21 to 23; and
 * ActivityManager.getRunningAppProcesses below that. The accessors re-check useSimpleMode and the
 * API level on each call. useSimpleMode must therefore give the same answer it gave during
 * construction, or they read a list that was never assigned.
 */
package app.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class RunningProcessList {
    /**
     * Cached once. On API 21 and above both ProcessEntry listers fill taskInfos, so the accessors
     * test only this flag.
     */
    private static final boolean isApi21Plus = (Build.VERSION.SDK_INT >= 21);
    private List<ProcessEntry> taskInfos;
    private List<ActivityManager.RunningAppProcessInfo> runningProcesses;
    private List<ProcessRunningInfo> processInfos;
    private Context appContext;
    private ActivityManager activityManager;
    private PackageManager packageManager;

    public RunningProcessList(Context context, ActivityManager activityManager, PackageManager packageManager, HashSet<String> packageSet, HashMap<Integer, HashSet<String>> widgetHosts) {
        this.appContext = context.getApplicationContext();
        this.activityManager = activityManager;
        this.packageManager = packageManager;

        // Exactly one of the three lists is assigned, and the other two stay null. A null result
        // is replaced by an empty list so that size returns 0.
        if (ProcessEntry.useSimpleMode()) {
            this.processInfos = ProcessEntry.getRunningInfos(context);
            if (this.processInfos == null) {
                this.processInfos = Collections.emptyList();
            }
        } else if (Build.VERSION.SDK_INT >= 24) {
            this.taskInfos = ProcessEntry.listForNougat(this.appContext, this.packageManager, packageSet, widgetHosts);
            if (this.taskInfos == null) {
                this.taskInfos = Collections.emptyList();
            }
        } else if (isApi21Plus) {
            this.taskInfos = ProcessEntry.listForLollipop(this.appContext, this.packageManager, packageSet, widgetHosts);
            if (this.taskInfos == null) {
                this.taskInfos = Collections.emptyList();
            }
        } else {
            this.runningProcesses = this.activityManager.getRunningAppProcesses();
            if (this.runningProcesses == null) {
                this.runningProcesses = Collections.emptyList();
            }
        }
    }

    public int size() {
        if (ProcessEntry.useSimpleMode()) {
            return this.processInfos.size();
        }
        if (isApi21Plus) {
            return this.taskInfos.size();
        }
        return this.runningProcesses.size();
    }

    /**
     * In simple mode the package name is returned as the process name.
     */
    public String getProcessName(int i) {
        if (ProcessEntry.useSimpleMode()) {
            return this.processInfos.get(i).packageName;
        }
        if (isApi21Plus) {
            return this.taskInfos.get(i).processName;
        }
        return this.runningProcesses.get(i).processName;
    }

    /**
     * Simple mode has no importance data and reports 400 for every entry.
     */
    public int getImportance(int i) {
        if (ProcessEntry.useSimpleMode()) {
            return 400;
        }
        if (isApi21Plus) {
            return this.taskInfos.get(i).importance;
        }
        return this.runningProcesses.get(i).importance;
    }

    /**
     * Below API 21 a process may host several packages, and pkgList is returned as it is. When
     * pkgList is null, the process name is wrapped in a one-element array. The other sources
     * always yield exactly one name.
     */
    public String[] getPackageNames(int i) {
        if (ProcessEntry.useSimpleMode()) {
            return new String[]{this.processInfos.get(i).packageName};
        }
        if (isApi21Plus) {
            ProcessEntry entry = this.taskInfos.get(i);
            return new String[]{entry.packageName};
        }
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = this.runningProcesses.get(i);
        if (runningAppProcessInfo.pkgList != null) {
            return runningAppProcessInfo.pkgList;
        }
        return new String[]{runningAppProcessInfo.processName};
    }

    /**
     * Returns -1 in simple mode, which carries no pid.
     */
    public int getPid(int i) {
        if (ProcessEntry.useSimpleMode()) {
            return -1;
        }
        if (isApi21Plus) {
            return this.taskInfos.get(i).pid;
        }
        return this.runningProcesses.get(i).pid;
    }

    /**
     * Only the Nougat source carries a start time; every other case returns 0.
     */
    public long getStartTime(int i) {
        if (Build.VERSION.SDK_INT >= 24 && !ProcessEntry.useSimpleMode()) {
            ProcessEntry entry = this.taskInfos.get(i);
            return entry.startTime;
        }
        return 0;

    }
}
