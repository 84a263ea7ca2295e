/*
 * Scans the running processes, decides which packages may be killed, and reports the results
 * through a listener. scanProcesses runs on a TaskExecutor thread. It classifies installed
 * packages, walks RunningProcessList, drops protected or exempt packages, merges the processes of
 * each package into one ProcessRunningInfo, and fills killQueue. Results travel as messages to a
 * main-looper handler, which calls the listener in send order: scan start, loaded processes, idle
 * packages, then onScanFinished. killQueued kills the queued packages only after onScanFinished
 * has set resultReady; killQueue and processes are shared between threads under lock.
 */
package app.launcher;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 进程清理 清理结果记录
 */
public class ProcessCleaner {
	/**
	 * Optional extended listener; the handler calls these extra methods only when the listener
	 * implements this interface. onPackageChecked is called straight from the scanning thread, not
	 * through the handler.
	 */
	public interface ProcessCleanListener extends ProcessScanListener {
		void onScanStart();
		void onPackageChecked(String packageName);
		void onProcessesLoaded(List<ProcessRunningInfo> processes);
		void onIdleProcessesLoaded(List<ProcessRunningInfo> processes);
	}

	/**
	 * 300,000 ms, the lifetime of the whitelist cache, compared against
	 * SystemClock.elapsedRealtime.
	 */
	private static final int CACHE_TIME = 5 * 60 * 1000;// 缓存5分钟
	/**
	 * Static, so shared by every ProcessCleaner; guarded by its own monitor in cacheWhitelist,
	 * getCachedWhitelist and cleanUp.
	 */
	private static List<String> whitelistCache = new ArrayList<String>();
	/**
	 * Time the whitelist cache was written; cleanUp resets it to -1.
	 */
	private static long cacheTime = -1;
	private Context context;
	private ProcessScanListener listener;
    /**
     *  释放内存
     */
	public long releasedMemory = 0;
    /**
     *  内存中运行的进程的数量
     */
	public int runningCount = 0;
	/**
	 * Bound to the main looper, so listener callbacks other than onPackageChecked run on the main
	 * thread.
	 */
	private MessageHandler handler;
	/**
	 * Set by the handler when onScanFinished is delivered; killQueued does nothing until then.
	 */
	private boolean resultReady = false;
	/**
	 * Packages for the next killQueued run; filled by scanProcesses and replaced by queueKillList,
	 * always under lock.
	 */
	private List<String> killQueue;
	public List<ProcessRunningInfo> processes;
    private ActivityManager activityManager;
    private PackageManager packageManager;

    /**
     * Monitor guarding killQueue and processes.
     */
    private byte[] lock = new byte[0];
	/**
	 * When set, the settings package is skipped if it is a system or npm package.
	 */
	private boolean skipSettings = false;
    /**
     *  过滤需要保活的进程
     */
	private boolean keepForeground = false;

    /**
     *  应用名
     */
	private boolean loadLabels = false;

	/**
	 * When false, entries whose isCheckedByUserBehavior is false are dropped after the scan.
	 */
	private boolean showUnchecked = false;

	/**
	 * Keeps the application context rather than ctx; the handler is created here, so every later
	 * message targets the main looper.
	 */
	public ProcessCleaner(Context ctx, ProcessScanListener listener) {
		context = ctx.getApplicationContext();
		this.listener = listener;
		killQueue = new ArrayList<String>(100);
		processes = new ArrayList<ProcessRunningInfo>();
        activityManager = (ActivityManager) SystemServices.getService(ctx, "activity");
        packageManager = context.getPackageManager();
		handler = new MessageHandler(Looper.getMainLooper());
	}

	/**
	 * Exceptions thrown by the scan are swallowed. A failed scan still ends with
	 * onScanFinished, given an empty list.
	 */
	public void scanAsync(final boolean determineMemoryUsage) {
        //异步执行，通过回调获取扫描结果
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
                    scanProcesses(determineMemoryUsage);
				} catch (Exception e) {
					handler.obtainMessage(MessageHandler.MSG_UPDATE_DATA,
							new ArrayList<ProcessRunningInfo>()).sendToTarget();
				}
			}
		});
	}

	/**
	 * Replaces the pending queue rather than appending to it, then schedules a kill run; a null
	 * list throws from addAll.
	 */
	public void queueKillList(List<String> killList) {
		if (killQueue != null) {
			synchronized (lock) {
				killQueue.clear();
				killQueue.addAll(killList);
			}
			killQueued();
		}
	}

	/**
	 * Runs on the executor thread. Copying under lock and then clearing the queue lets
	 * queueKillList or a new scan refill it while kills run. A failure on one package is ignored
	 * so the rest still run, and markStopped is reached only when the kill call did not throw.
	 */
	public void killQueued() {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                if (killQueue == null || !resultReady || killQueue.isEmpty())
                    return;

                final List<String> pkToKill;

                synchronized (lock) {
                    pkToKill = new ArrayList<String>(killQueue);
                    killQueue.clear();
                }

                final int count = pkToKill.size();

                // 杀掉相关后台进程
                for (int i = 0; i < count; i++) {
                    try {
                        activityManager.killBackgroundProcesses(pkToKill.get(i));
                        BwListManager.markStopped(context, pkToKill.get(i));
                    } catch (Exception e) { // ignore
                    }
                }
                pkToKill.clear();
            }
        });
	}

    /**
     *  扫描运行中的进程
     */
    public void scanProcesses(boolean determineMemoryUsage) {
        // Posted first, so onScanStart reaches the listener before any result message.
        handler.obtainMessage(MessageHandler.MSG_SCAN_START).sendToTarget();

		HashMap<String, ProcessRunningInfo> runningAppsInfo = new HashMap<String, ProcessRunningInfo>();
        // Clears the previous scan's results; killQueue is refilled near the end of this method.
        synchronized (lock) {
            killQueue.clear();
            processes.clear();
        }
        // Public totals reset here; the handler reads them when it delivers onScanFinished.
        releasedMemory = 0;
        runningCount = 0;

		final String imeName = PackageSettingsResolver.getDefaultInputMethodPackage(context);
        // 壁纸
		List<String> wallpapers = getWallpaperPackages(context);
		String defaultPkg = DefaultPackageHelper.getDefaultPackage(context);
		String lastChosenHome = DeviceInfo.getLastChosenHomePackage(context);
		String dsmsPkg = DeviceInfo.getSmsPackage(context);
		HashMap<String, List<String>> lists = BwListManager.getBwLists(context);
		List<String> ctPkgs = lists.get("criticalPackage");
		List<String> imPkgs = lists.get("im");
        // 闹钟提醒
		List<String> alPkgs = lists.get("alarm");
		List<String> dnPkgs = lists.get("group");
		List<String> nctPkgs = lists.get("nonCriticalPackage");
		List<String> mPkgs = lists.get("music");
		List<String> nc1Pkgs = lists.get("nc1");
		List<String> nc2Pkgs = lists.get("nc2");
		List<String> fbPkgs = lists.get("cg");
		List<String> uic = lists.get("ug");
        // 要保活的进程名
		List<String> protectedProcesses = lists.get("cp");
		List<String> bccpagapkgs = lists.get("bi");
		List<String> lastKilled = BwListManager.queryPackages(context);
		// Packages never offered: last killed, critical and "cg" lists. The set is passed to
		// RunningProcessList and later removed from the idle packages.
		HashSet<String> protection = new HashSet<String>();
		protection.addAll(lastKilled);
		protection.addAll(ctPkgs);
		protection.addAll(fbPkgs);

		List<String> dynamic_protect = ProtectedPackages
				.getProtectedPackages(context);
		// Starts as installed user-type packages and shrinks as running ones are found, leaving
		// user apps not currently running.
		HashSet<String> idlePackages = new HashSet<String>();
		HashSet<String> systemApps = new HashSet<String>();
		HashSet<String> npm = new HashSet<String>();
		HashSet<String> third = new HashSet<String>();

		// 获取所有启用的包，出错时不按 uid 分组
		HashMap<Integer, HashSet<String>> packagesByUid = new HashMap<Integer, HashSet<String>>();
		try {
			List<PackageInfo> allpkg = packageManager.getInstalledPackages(0);
			for (PackageInfo pkg : allpkg) {
				HashSet<String> pkgs = null;
				if (!DeviceInfo.isPackageDisabled(context, pkg.packageName)) {
					pkgs = packagesByUid.get(pkg.applicationInfo.uid);
					if (pkgs == null) {
						pkgs = new HashSet<String>();
						packagesByUid.put(pkg.applicationInfo.uid, pkgs);
					}
					pkgs.add(pkg.packageName);
					// getPackageType returns only 1, 2 or 6, so updated system apps (6) fall into
					// no case.
					int pt = getPackageType(pkg);
					switch (pt) {
					case 1:
						third.add(pkg.packageName);
						// The IME and default SMS packages are not idle candidates, and neither
						// are packages with flag bit 2097152 set. The default package skips to the
						// next package, after it has already been added to packagesByUid.
						if (!pkg.packageName.equals(imeName)
								&& !pkg.packageName.equals(dsmsPkg)) {
							if (pkg.packageName.equals(defaultPkg))
								continue;
							boolean backUpApp = ((pkg.applicationInfo.flags & 2097152) != 0);
							if (!backUpApp) {
								idlePackages.add(pkg.packageName);
							}
						}

						break;
					case 2:
						systemApps.add(pkg.packageName);
						break;
					case 4:
						npm.add(pkg.packageName);
						break;
					}
				}
			}
		} catch (Exception e) {
			packagesByUid = null;
		}
		RunningProcessList runningProcess = new RunningProcessList(context,
				activityManager, packageManager, protection, packagesByUid);
		int count = runningProcess.size();
		// With no running processes, sends empty results and returns; processes was cleared above,
		// so the first message carries an empty list.
		if (count <= 0) {
			handler.obtainMessage(MessageHandler.MSG_PROCESSES_LOADED, processes)
					.sendToTarget();
			handler.obtainMessage(MessageHandler.MSG_IDLE_PROCESSES_LOADED,
					Collections.EMPTY_LIST).sendToTarget();
			handler.obtainMessage(MessageHandler.MSG_UPDATE_DATA,
					new ArrayList<ProcessRunningInfo>()).sendToTarget();
			return;
		}
		List<String> mspak = PackageSettingsResolver.getMediaButtonPackages(
				context, mPkgs);

		List<String> nps = PackageSettingsResolver
				.getNotificationListenerPackages(context);
		List<String> mpsn = new ArrayList<String>();
		List<String> wps = new ArrayList<String>();
		List<String> dps = new ArrayList<String>();
		List<String> als = new ArrayList<String>();
		List<String> nctps = new ArrayList<String>();
		List<String> nctps2 = new ArrayList<String>();
		String self = context.getPackageName();
		// Each package of a process passes a chain of continue checks, and only packages that pass
		// them all become entries.
		for (int i = 0; i < count; i++) {
			// 进程名
			String processName = runningProcess.getProcessName(i);
            //  开启时间
            long startTime = runningProcess.getStartTime(i);
			if (listener instanceof ProcessCleanListener) {
				((ProcessCleanListener) listener).onPackageChecked(processName);
			}
			if (TextUtils.isEmpty(processName)) {
				continue;
			}
			int importance = runningProcess.getImportance(i);
			int pid = runningProcess.getPid(i);
			// 包名
			String[] pkgs = runningProcess.getPackageNames(i);
			int pc = pkgs.length;
			if (pc > 0) {
				for (int t = 0; t < pc; t++) {
					String pkg = pkgs[t].trim();
					// A package seen running is no longer idle.
					idlePackages.remove(pkg);
					boolean isSystem = false;
					// systemApps is empty when the installed-package query failed or found none,
					// so system status falls back to a per-package lookup.
					if (systemApps.isEmpty()) {
						int tp = getPackageTypeByName(pkg, packageManager);
						if (tp == 2)
							isSystem = true;
					} else {
						isSystem = systemApps.contains(pkg);
					}

					if (lastKilled.contains(pkg))
						continue;
					// keepForeground also exempts system packages and the "bi" list.
					if (keepForeground) {
						if (isSystem)
							continue;
						if (bccpagapkgs.contains(pkg))
							continue;
					}
					// System packages with this name prefix are never offered.
					if ((isSystem) && (pkg.startsWith("com.amazon"))) {
						continue;
					}
					if (fbPkgs.contains(pkg))
						continue;
					ProcessRunningInfo info = new ProcessRunningInfo();
					info.packageName = pkg;
					info.importance = importance;
					info.pids = new int[] { pid };
					// System and npm packages are skipped if they are whitelisted for this process
					// name, or if the process name is in the "cp" list.
					if (isSystem || npm.contains(pkg)) {
						if (!TextUtils.isEmpty(processName)) {
							boolean exists = BwListManager.isWhitelisted(context, pkg, processName);
							if (exists)
								continue;
							if (protectedProcesses.contains(processName))
								continue;
						}
						if (("com.android.settings".equals(pkg)) && (skipSettings))
							continue;
					}
					if (ctPkgs.contains(info.packageName))
						continue;
					int priority = -1;
					// A recently stopped package is not listed as running; one with priority 101
					// that is user-type is put back among the idle packages.
					boolean stopped = BwListManager.wasRecentlyStopped(context, pkg, true, priority);
					if (stopped) {
						int p = BwListManager.getPriority(context, pkg);
						if ((p == 101) && third.contains(pkg)) // third==独立于系统的应用程序
						{
							idlePackages.add(pkg);
						}
						continue;
					}
					// Never offer this app itself, the "android" package, the default SMS app or
					// the default IME.
					if ((pkg.equals(self))
							|| (pkg.equals("android"))
							|| ((!TextUtils.isEmpty(dsmsPkg)) && (dsmsPkg.trim()
									.equals(pkg)))
							|| ((!TextUtils.isEmpty(imeName)) && (imeName.trim()
									.equals(pkg))))
						continue;
					if (dynamic_protect.contains(pkg))
						continue;
					// Wallpaper and nc1/nc2 packages are collected before the default-package
					// check, so a default package may be listed here yet has no effect, since
					// markContentType only touches entries in runningAppsInfo.
					if (wallpapers.contains(pkg)) {
						wps.add(pkg);
					}
					if (nc1Pkgs.contains(pkg)) {
						nctps.add(pkg);
					}
					if (nc2Pkgs.contains(pkg)) {
						nctps2.add(pkg);
					}
					if ((defaultPkg != null) && (pkg.equals(defaultPkg)))
						continue;
					// When no default package is known, or it is "android", the last chosen home
					// package is exempt instead.
					if (((defaultPkg == null) || ("android".equals(defaultPkg)))
							&& (lastChosenHome != null) && (lastChosenHome.equals(pkg))) {
						continue;
					}
					if (dnPkgs.contains(pkg))
						dps.add(pkg);
					if (alPkgs.contains(pkg)) {
						als.add(pkg);
					}
					// Type 102 system packages in the non-critical list become 101, and type 102
					// packages in the im list become 99. The ug list sets 104 regardless of type.
					if (isSystem) {
						info.isSystem = true;
						if ((info.mBwType == 102)
								&& (nctPkgs.contains(info.packageName))) {
							info.mBwType = 101;
						}
					} else {
						info.isSystem = false;
					}
					if ((mspak != null) && (!mspak.isEmpty())
							&& (mspak.contains(pkg))) {
						mpsn.add(pkg);
					}
					if ((info.mBwType == 102) && imPkgs.contains(info.packageName)) {
						info.mBwType = 99;
					}
					if (uic.contains(pkg)) {
						info.mBwType = 104;
					}
					// processes gets one entry per process, while runningAppsInfo keeps the first
					// entry per package and merges later processes into it.
					synchronized (lock) {
						processes.add(info);
						ProcessRunningInfo o = runningAppsInfo.get(pkg);
						if (o == null) {
							if (startTime > 0) {
								info.mStartTime = startTime;
								info.mScanTime = SystemClock.elapsedRealtime();
							}
							runningAppsInfo.put(pkg, info);
						} else {
							// 同一个包的多个进程合并 pid
							int[] oldPids = o.pids;
							int[] is;
							if (oldPids != null) {
								is = new int[oldPids.length + 1];
								for (int si = 0; si < oldPids.length; si++) {
									is[si] = oldPids[si];
								}
							} else {
								is = new int[] { 1 };
							}
							is[is.length - 1] = pid;
							o.pids = is;
                            if (startTime > 0) {
                                if (o.mStartTime <= 0 || startTime < o.mStartTime) {
                                    o.mStartTime = startTime;
                                    o.mScanTime  = SystemClock.elapsedRealtime();
                                }
                            }
						}
					}
				}
			}
		}
		// Each call also sets mBwType to 99, and later calls overwrite earlier ones: a package in
		// both the media-button list and nps ends with contentType 1006.
		markContentType(mpsn, runningAppsInfo, 1001);
		markContentType(wps, runningAppsInfo, 1004);
		markContentType(dps, runningAppsInfo, 1005);
		markContentType(als, runningAppsInfo, 1003);
		markContentType(nctps, runningAppsInfo, -1000);
		markContentType(nctps2, runningAppsInfo, -1000);
		markContentType(nps, runningAppsInfo, 1006);

		// Protected, group, nc1, nc2 and dynamically protected packages are never reported as
		// idle.
		idlePackages.removeAll(protection);
		idlePackages.removeAll(dnPkgs);
		idlePackages.removeAll(nc1Pkgs);
		idlePackages.removeAll(nc2Pkgs);
		if (dynamic_protect != null)
			idlePackages.removeAll(dynamic_protect);
		
		synchronized (lock) {
			int pc = processes.size();
			if (pc > 0) {
				int[] pids = new int[pc];
				String[] pkgs = new String[pc];
				List<String> cachedWh = new ArrayList<String>();
				// pids and pkgs are parallel arrays with one slot per process. Each entry still
				// holds its own pid first, because merging only appended to the first entry's
				// array.
				for (int ii = 0; ii < pc; ii++) {
					ProcessRunningInfo o = (ProcessRunningInfo) processes.get(ii);
					pids[ii] = o.pids[0];
					pkgs[ii] = o.packageName;
					cachedWh.add(pkgs[ii]);
				}
				// Stores this scan's package list only if no fresh cache exists, so for five
				// minutes later scans are filtered by that first list.
				if (!keepForeground) {
					cacheWhitelist(cachedWh);
				}
				List<ProcessRunningInfo> temp = new ArrayList<ProcessRunningInfo>();
				Iterator<String> sb = runningAppsInfo.keySet().iterator();

				while (sb.hasNext()) {
					String key = sb.next();
					ProcessRunningInfo tbi = runningAppsInfo.get(key);
					// Removing through the key iterator also drops the entry from runningAppsInfo,
					// so its memory is skipped below. Kept packages are queued for killQueued.
					if ((!showUnchecked) && (!tbi.isCheckedByUserBehavior())) {
						sb.remove();
					} else {
						if (loadLabels) {
							tbi.label = AppLabelUtil.getAppLabel(context,
									tbi.packageName);
						}
						temp.add(tbi);
						killQueue.add(tbi.packageName);
					}
				}
				// processes now holds one merged entry per package.
				processes.clear();
				processes.addAll(0, temp);
				// While the cache is fresh, packages missing from the cached list are dropped; on
				// the scan that wrote the cache, every entry is kept.
				List<String> cwhl = getCachedWhitelist();
				if ((cwhl != null) && (!cwhl.isEmpty())) {
					Iterator<ProcessRunningInfo> runningProcesses = processes.iterator();
					while (runningProcesses.hasNext()) {
						ProcessRunningInfo rpi = runningProcesses.next();
						if (!cwhl.contains(rpi.packageName)) {
							runningProcesses.remove();
						}
					}
				}
				runningCount = processes.size();

				if (handler != null) {
					// A copy, so the listener's list is untouched when the next scan clears
					// processes. useMemory is filled only after this message is sent.
					ArrayList waitForKill = new ArrayList(processes);
					handler.obtainMessage(MessageHandler.MSG_PROCESSES_LOADED,
							waitForKill).sendToTarget();
					List<ProcessRunningInfo> idleProcesses = new ArrayList<ProcessRunningInfo>();
					for (String string : idlePackages) {
						ProcessRunningInfo inf = new ProcessRunningInfo();
						inf.packageName = string;
						inf.isSystem = false;
						inf.mBwType = 105;
						idleProcesses.add(inf);
					}
					handler.obtainMessage(MessageHandler.MSG_IDLE_PROCESSES_LOADED,
							idleProcesses).sendToTarget();
				}

                // 统计进程占用的内存
				if (determineMemoryUsage) {
					// Each PSS value, in kilobytes, is added to the package's merged entry and to
					// releasedMemory; a package with processes of 3000 and 2000 KB gets 5000.
					Debug.MemoryInfo[] memInfos = getMemoryInfo(pids);
					if (memInfos != null)
						for (int v = 0; v < memInfos.length; v++) {
							Debug.MemoryInfo mi = memInfos[v];
							ProcessRunningInfo o = runningAppsInfo.get(pkgs[v]);
							if ((mi != null) && (o != null)) {
								o.useMemory += mi.getTotalPss();
								releasedMemory += mi.getTotalPss();
							}
						}
				}

				// onScanFinished is sent whether or not memory was measured, so resultReady
				// becomes true and killQueued can run.
				if (handler != null) {
					// Sent last, after the memory totals, so onScanFinished sees the final
					// releasedMemory and runningCount.
					handler.obtainMessage(MessageHandler.MSG_UPDATE_DATA,
							new ArrayList<ProcessRunningInfo>(processes)).sendToTarget();
				}
			} else {
				// No entries survived filtering, but idle packages are still reported, with empty
				// process lists.
				handler.obtainMessage(MessageHandler.MSG_PROCESSES_LOADED,
						new ArrayList()).sendToTarget();
				List idleProcesses = new ArrayList();
				for (String string : idlePackages) {
					ProcessRunningInfo inf = new ProcessRunningInfo();
					inf.packageName = string;
					inf.isSystem = false;
					inf.mBwType = 105;
					idleProcesses.add(inf);
				}
				handler.obtainMessage(MessageHandler.MSG_IDLE_PROCESSES_LOADED,
						idleProcesses).sendToTarget();
				handler.obtainMessage(MessageHandler.MSG_UPDATE_DATA,
						new ArrayList<ProcessRunningInfo>()).sendToTarget();
			}
		}
    }

    /**
     * Marks each listed package that has a kept entry and ignores the rest.
     */
    private void markContentType(List<String> list,
        HashMap<String, ProcessRunningInfo> runningAppsInfo,
        int ctype) {
        for (String p : list) {
            ProcessRunningInfo pri = runningAppsInfo.get(p);
            if (pri != null) {
                pri.mBwType = 99;
                pri.contentType = ctype;
            }
        }
    }

    /**
     * Returns the live wallpaper's package, or an empty list when no live wallpaper is set or the
     * lookup throws.
     */
    private List<String> getWallpaperPackages(Context context) {
        List<String> packages = new ArrayList<String>();
        try {
            WallpaperManager wallpaperManager = WallpaperManager
                    .getInstance(context);
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                String pkg = wallpaperInfo.getPackageName();
                packages.add(pkg);
            }
        } catch (Exception e) {
        }
        return packages;
    }

    /**
     * Returns null on any failure, and the caller then skips memory totals.
     */
    private final Debug.MemoryInfo[] getMemoryInfo(int[] pids) {
        try {
            return activityManager.getProcessMemoryInfo(pids);
        } catch (Exception e) {}
        return null;
    }

    // 获取包信息通过包名
    private int getPackageTypeByName(String pkg, PackageManager pm) {
        // Returns 0 when the package is not found or the lookup fails, which the caller treats as
        // not system.
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);
            return getPackageType(pkgInfo);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取包的类型
     * 1 用户应用
     * 2 系统应用
     * 6 更新过的系统应用
     */
    public static int getPackageType(PackageInfo pkg) {
        // FLAG_SYSTEM is checked first, so 6 is returned only when FLAG_SYSTEM is clear and
        // FLAG_UPDATED_SYSTEM_APP is set.
        if (isSystemPackage(pkg))
            return 2;
        if (isUpdatedSystemApp(pkg))
            return 6;
        return 1;
    }

    // 是系统应用
    private static boolean isSystemPackage(PackageInfo pkg) {
        return (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static boolean isUpdatedSystemApp(PackageInfo pkg) {
        return (pkg.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Inner class, so it reads the cleaner's listener, releasedMemory and runningCount as each
     * message arrives.
     */
    class MessageHandler extends Handler {
        public static final int MSG_UPDATE_DATA = 0;
        public static final int MSG_PROCESSES_LOADED = 1;

        public static final int MSG_SCAN_START = 2;
        public static final int MSG_IDLE_PROCESSES_LOADED = 3;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_DATA:
                    if (listener != null) {
                        // resultReady is set only when a listener exists; without one, killQueued
                        // returns without killing.
                        resultReady = true;
                        listener.onScanFinished(releasedMemory, runningCount,
                                (List<ProcessRunningInfo>) msg.obj);
                    }
                    break;
                case MSG_PROCESSES_LOADED:
                    if (listener instanceof ProcessCleanListener) {
                        ((ProcessCleanListener) listener)
                                .onProcessesLoaded((List<ProcessRunningInfo>) msg.obj);
                    }
                    break;
                case MSG_IDLE_PROCESSES_LOADED:
                    if (listener instanceof ProcessCleanListener) {
                        ((ProcessCleanListener) listener)
                                .onIdleProcessesLoaded((List<ProcessRunningInfo>) msg.obj);
                    }
                    break;
                case MSG_SCAN_START:
                    if (listener instanceof ProcessCleanListener) {
                        ((ProcessCleanListener) listener)
                                .onScanStart();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 缓存时间超过范围判断
     */
    private static boolean isCacheFresh() {
        // Fresh means strictly after cacheTime and less than five minutes later: a cache written
        // at 1,000,000 ms is fresh until 1,299,999 ms.
        long now = SystemClock.elapsedRealtime();
        return (now > cacheTime) && (now < cacheTime + CACHE_TIME);
    }

    /**
     *  缓存白名单
     */
    public static void cacheWhitelist(List<String> packages) {
        // A null list is ignored, and a fresh cache is never overwritten, so the first list stands
        // for five minutes.
        if (packages != null) {
            if (isCacheFresh())
                return;
            synchronized (whitelistCache) {
                whitelistCache.clear();
                whitelistCache.addAll(packages);
                cacheTime = SystemClock.elapsedRealtime();
                return;
            }
        }
    }

    /**
     * 获取白名单 SystemClock.elapsedRealtime()从系统开始到现在的毫秒数，
     * 包含手机休眠时间，从开机到现在的时间会一直增长，唯一改变他的方式是重启手机
     */
    public static List<String> getCachedWhitelist() {
        // Returns a copy, or null once five minutes have passed since the cache was written.
        if (!isCacheFresh())
            return null;
        List<String> whiteList = new ArrayList<String>();
        synchronized (whitelistCache) {
            whiteList.addAll(whitelistCache);
            return whiteList;
        }
    }

    /**
     * Drops the whitelist cache, so the next scan reads the whitelist again.
     */
    public static void cleanUp() {
        synchronized (whitelistCache) {
            whitelistCache.clear();
            cacheTime = -1;
        }
    }

}
