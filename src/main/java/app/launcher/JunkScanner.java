/*
 * Singleton that runs a junk scan on up to three background threads and delivers the results to
 * listeners through a Handler on CleanerLooper's looper. One thread asks PackageManager for
 * per-app cache sizes (group 109), one scans storage roots through SdCardScanner (103, 101, 110,
 * 105), and one runs FolderScanner and ThumbnailScanner (107, 104). Each thread posts a
 * RubbishGroup; the handler caches it in the static resultCache, forwards it, and calls onResult,
 * which tracks finished groups and fires onScanFinish once every enabled id is done. Callers get
 * the instance, add listeners and call scan; a listener added mid-scan gets a replay of everything
 * delivered so far.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class JunkScanner {
	private static final String TAG = "doy";
	/**
	 * Results keyed by group id, kept across scans; getCachedResult treats an entry as expired
	 * based on its checkedSize timestamp.
	 */
	final private static SparseArray<RubbishGroup> resultCache = new SparseArray();
	private static JunkScanner instance = null;
	private Context context = null;
	private Handler handler = null;
	private final Set<JunkEventListener> listeners = new HashSet();
	/**
	 * Results already delivered in the current scan, replayed to listeners that join late; cleared
	 * when the scan finishes.
	 */
	private final Set<CachedResult> pendingResults = new HashSet();
	private final Set<DisplayableResult> pendingGroups = new HashSet();
	Thread cacheThread = null;
	private boolean cacheScanning = false;
	Thread sdThread = null;
	private boolean sdScanning = false;
	Thread advThread = null;
	private boolean advScanning = false;
	private boolean started = false;
	/**
	 * Group ids that have reported in this scan; a missing key reads as -1000 in allDone and
	 * onResult.
	 */
	private final SparseIntArray doneGroups = new SparseIntArray();
	private int[] enabledIds;
	/**
	 * Display groups built in onResult when force scan is on, keyed by the id from getGroupOf.
	 */
	private final SparseArray<DisplayableResult> groupResults;

	private JunkScanner(Context context) {
		this.enabledIds = ScanTypes.defaultIds;
		this.groupResults = new SparseArray();
		this.context = context;
		// All listener callbacks except onProgress run on this handler's thread, so delivery order
		// follows message order.
		this.handler = new Handler(CleanerLooper.getLooper()) {
			public void handleMessage(final Message msg) {
				switch(msg.what) {
					// Scan start, posted by scan() before any worker thread begins.
					case 200:
						synchronized(JunkScanner.this.listeners) {
							Iterator iterator = JunkScanner.this.listeners.iterator();

							while(iterator.hasNext()) {
								final JunkEventListener l = (JunkEventListener)iterator.next();
								l.onScanStart();
							}
							break;
						}
					case 201: {
						// arg1 carries the group id and obj the RubbishGroup set by postResult.
						final int groupId = msg.arg1;
						RubbishGroup e = null;
						if (msg.obj != null) {
							e = (RubbishGroup)msg.obj;
							JunkScanner.putResult(groupId, e);
							synchronized (listeners) {
								Iterator iterator = JunkScanner.this.listeners.iterator();

								while (iterator.hasNext()) {
									final JunkEventListener l = (JunkEventListener) iterator.next();
									l.onGroupScanned(groupId, e);
								}

								if (JunkScanner.this.pendingResults != null) {
									JunkScanner.this.pendingResults.add(new CachedResult(groupId, e));
								}
							}
						}

						// Called even when obj is null, so a group still counts as done and the
						// scan can still finish.
						JunkScanner.this.onResult(groupId, e);
						break;
					}
					case 204:
						synchronized(JunkScanner.this.listeners) {
							Iterator iterator = JunkScanner.this.listeners.iterator();

							while(iterator.hasNext()) {
								final JunkEventListener l = (JunkEventListener)iterator.next();
								l.onScanFinish();
							}
							break;
						}
					// Replay for a listener added while a scan is running: it first gets
					// onScanStart, then every result and ready group so far, in set order and not
					// arrival order.
					case 205:
						if(msg.obj != null) {
							final JunkEventListener listener = (JunkEventListener)msg.obj;
							listener.onScanStart();
							if(JunkScanner.this.pendingResults != null && JunkScanner.this.pendingResults.size() > 0) {
								Iterator iterator = JunkScanner.this.pendingResults.iterator();

								while(iterator.hasNext()) {
									JunkScanner.CachedResult r = (JunkScanner.CachedResult)iterator.next();
									listener.onGroupScanned(r.groupId, r.result);
								}
							}

							if(JunkScanner.this.pendingGroups != null && JunkScanner.this.pendingGroups.size() > 0) {
								Iterator iterator = JunkScanner.this.pendingGroups.iterator();

								while(iterator.hasNext()) {
									DisplayableResult group = (DisplayableResult)iterator.next();
									listener.onGroupReady(group);
								}
							}
						}
						break;
					case 203:
						// Ready groups are forwarded only in force scan mode, the same condition
						// under which onResult builds them.
						if(ScanManager.getConfig().isForceScan()) {
							synchronized(JunkScanner.this.listeners) {
								Iterator iterator = JunkScanner.this.listeners.iterator();

								while(iterator.hasNext()) {
									final JunkEventListener l = (JunkEventListener)iterator.next();
									l.onGroupReady((DisplayableResult)msg.obj);
								}

								if(JunkScanner.this.pendingGroups != null) {
									JunkScanner.this.pendingGroups.add((DisplayableResult)msg.obj);
								}
							}
						}
				}

			}
		};
	}

	private static void putResult(int id, RubbishGroup g) {
		synchronized(resultCache) {
			resultCache.put(id, g);
		}
	}

	private static RubbishGroup getCachedResult(int id) {
		synchronized(resultCache) {
			RubbishGroup g = resultCache.get(id);
			if(g == null) {
				return null;
			} else {
				// Example: a group checked at 1000 ms with totalSize 500 is returned up to 1500 ms
				// and treated as expired after that, so it is scanned again.
				return SystemClock.elapsedRealtime() - g.checkedSize > g.totalSize?null:g;
			}
		}
	}

	/**
	 * A listener already registered is ignored; when a scan is running, the replay goes through
	 * the handler so it runs after results already queued.
	 */
	public void addListener(JunkEventListener listener) {
		synchronized(this.listeners) {
			if(!this.listeners.contains(listener)) {
				this.listeners.add(listener);
				if(this.started) {
					Message m = Message.obtain();
					m.what = 205;
					m.obj = listener;
					this.handler.sendMessage(m);
				}
			}

		}
	}

	public void removeListener(JunkEventListener listener) {
		synchronized(this.listeners) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * Returns 0 for a null or empty list; otherwise adds item sizes, for example 10 and 20 give
	 * 30.
	 */
	private static long sumSize(List<CacheItem> list) {
		long sum = 0L;
		if(list == null) {
			return 0L;
		}

		if(list.isEmpty()) {
			return 0L;
		}

		for(Iterator iterator = list.iterator(); iterator.hasNext(); sum += ((CacheItem)iterator.next()).size)
			;

		return sum;
	}



	/**
	 * Does nothing while a scan is running; started is set back to false only in onResult, once
	 * all enabled ids have reported.
	 */
	public void scan(final List<String> packageNames, final List<StorageUtils.StorageRoot> storageRoots) {
		if(this.started) {
			return;
		}

		this.started = true;
		final Context ctx = this.context;
		// Every worker reports found items through this callback, which forwards them to listeners
		// as onProgress on the worker's own thread.
		final ItemCallback callback = new ItemCallback() {
			@Override
			public void onItemFound(String path, long size, int type, String pkg, int cleanProgress) {
				JunkScanner.this.notifyProgress(path, type, size);
			}
		};
		if(this.handler != null) {
			this.handler.obtainMessage(200).sendToTarget();
		}

		// The enabled ids are read again on each scan, falling back to the defaults when the
		// config returns null.
		this.enabledIds = ScanManager.getConfig().getDefaultIds();
		if(this.enabledIds == null) {
			this.enabledIds = ScanTypes.defaultIds;
		}

		// A fresh cached 109 result is posted straight away; otherwise a thread is started unless
		// one is already running.
		if(this.containsId(this.enabledIds, 109)) {
			final RubbishGroup cached109 = getCachedResult(109);
			if(cached109 == null) {
				if(!this.cacheScanning) {
					this.cacheScanning = true;
					this.cacheThread = new Thread("scan-cache") {
						public void run() {
							PackageManager pm = ctx.getPackageManager();
							final long cacheStart = SystemClock.elapsedRealtime();
							final RubbishGroup result = new RubbishGroup(109);
							// Single-element array so the stats callbacks can see when the result
							// has already been posted.
							final boolean[] closed = new boolean[1];
							List group = null;
							if(cached109 == null) {
								result.headItem = new CacheItem();
								result.headItem.type = 3;
								result.headItem.subItems = new ArrayList();
								// The start time is stored as checkedSize, which getCachedResult
								// later uses to judge the result's age.
								result.checkedSize = SystemClock.elapsedRealtime();
								group = new ArrayList();
								if(packageNames != null) {
									Iterator iterator = packageNames.iterator();

									while(iterator.hasNext()) {
										final String pkg = (String)iterator.next();
										final StatsWaiter shared = new StatsWaiter();
										group.add(shared);
										// Each package gets a StatsWaiter whose pending flag
										// records whether a stats callback is still owed.
										shared.pending = PackageScanner.requestStats(pm, pkg, 0, new IPackageStatsObserver.Stub() {
											@Override
											public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
												PackageStatsParser.Result rc = PackageStatsParser.parse(pStats);
												if(rc != null) {
													CacheItem item = new CacheItem();
													item.pkg = rc.packageName;
													item.size = rc.cacheSize;
													item.type = 1;
													item.title = AppLabelUtil.getAppLabel(JunkScanner.this.context, item.pkg);
													// The lock on subItems, together with closed, stops
													// callbacks that arrive after posting from changing
													// a list that listeners already hold.
													synchronized(result.headItem.subItems) {
														if(!closed[0]) {
															// cleanedSize becomes the sum of every app's cache
															// size that came back before the cutoff.
															result.cleanedSize += item.size;
															result.headItem.subItems.add(item);
														}
													}

													if(callback != null) {
														callback.onItemFound(item.pkg, item.size, 1, item.pkg, item.cleanProgress);
													}
												}

												synchronized(shared) {
													// Wakes the scan thread if it is waiting on this
													// package.
													shared.signal();
												}

												Log.v("SCAN", "scan " + pkg + " cost " + (SystemClock.elapsedRealtime() - cacheStart));
											}
										});
									}
								}
							} else {
								JunkScanner.this.postResult(109, cached109);
							}

							if(group != null) {
								Iterator waitIterator = group.iterator();

								// Wait for the pending stats callbacks within a 60 s budget
								while(waitIterator.hasNext()) {
									StatsWaiter r = (StatsWaiter)waitIterator.next();
									// The budget is shared: if the first packages take 45 s in
									// total, the next package waits at most 15 s, and once 60 s
									// are used up the remaining packages are skipped without
									// waiting.
									long d = 60000L - (SystemClock.elapsedRealtime() - cacheStart);
									synchronized(r) {
										if(d <= 0L) {
											continue;
										}

										Log.v("SCAN", "wait = " + d);
										if(r.pending) {
											r.waitFor((int)d);
										}
									}
								}

								group.clear();
								synchronized(result.headItem.subItems) {
									// Set after the waiting ends, so any stats callback that
									// arrives later is dropped from this result.
									closed[0] = true;
								}
								JunkScanner.this.postResult(109, result);
							}

							// Cleared only when the thread ends, so a second scan() during this
							// run does not start a duplicate thread.
							JunkScanner.this.cacheScanning = false;
							JunkScanner.this.cacheThread = null;
						}
					};
					this.cacheThread.setPriority(Thread.MAX_PRIORITY);
					this.cacheThread.start();
				}
			} else {
				this.postResult(109, cached109);
			}
		}

		final RubbishGroup cached107 = getCachedResult(107);
		final RubbishGroup cached103 = getCachedResult(103);
		final RubbishGroup cached101 = getCachedResult(101);
		final RubbishGroup cached104 = getCachedResult(104);
		final RubbishGroup cached110 = getCachedResult(110);
		final RubbishGroup cached105 = getCachedResult(105);
		// The four storage groups are reused only when all of them are cached; if any one is
		// missing, all four are scanned again together.
		if(cached103 != null && cached101 != null && cached110 != null && cached105 != null) {
			if(this.containsId(this.enabledIds, 103)) {
				this.postResult(103, cached103);
			}

			if(this.containsId(this.enabledIds, 101)) {
				this.postResult(101, cached101);
			}

			if(this.containsId(this.enabledIds, 110)) {
				this.postResult(110, cached110);
			}

			if(this.containsId(this.enabledIds, 105)) {
				this.postResult(105, cached105);
			}
		} else if(!this.sdScanning) {
			this.sdScanning = true;
			sdThread = new Thread("scan-sd") {
				public void run() {
					if(cached103 != null && cached101 != null && cached110 != null && cached105 != null) {
						if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 103)) {
							JunkScanner.this.postResult(103, cached103);
						}

						if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 101)) {
							JunkScanner.this.postResult(101, cached101);
						}

						if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 110)) {
							JunkScanner.this.postResult(110, cached110);
						}

						if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 105)) {
							JunkScanner.this.postResult(105, cached105);
						}
					} else {
						// One storage pass fills all four groups; the ones that are not enabled
						// are simply not posted.
						SdScanResult sdResult = SdCardScanner.scan(ctx, storageRoots, callback);
						long startTime = SystemClock.elapsedRealtime();
						RubbishGroup group;
						if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 103)) {
							group = new RubbishGroup(103);
							group.items = sdResult.items103;
							group.cleanedSize = sumSize(group.items);
							// The timestamp is taken after the scan ends and shared by the four
							// groups, so they expire together.
							group.checkedSize = startTime;
							JunkScanner.this.postResult(103, group);
						}

						if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 101)) {
							group = new RubbishGroup(101);
							group.items = sdResult.items101;
							group.cleanedSize = sumSize(group.items);
							group.checkedSize = startTime;
							JunkScanner.this.postResult(101, group);
						}

						if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 110)) {
							group = new RubbishGroup(110);
							group.items = sdResult.items110;
							group.cleanedSize = sumSize(group.items);
							group.checkedSize = startTime;
							JunkScanner.this.postResult(110, group);
						}

						if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 105)) {
							group = new RubbishGroup(105);
							group.items = sdResult.items105;
							group.cleanedSize = sumSize(group.items);
							group.checkedSize = startTime;
							JunkScanner.this.postResult(105, group);
						}
					}

					JunkScanner.this.sdScanning = false;
					JunkScanner.this.sdThread = null;
				}
			};
			sdThread.start();
		}

		// Both 104 and 107 must be cached to skip the thread; inside it, each one is reused on its
		// own when cached.
		if(cached104 != null && cached107 != null) {
			if(this.containsId(this.enabledIds, 104)) {
				this.postResult(104, cached104);
			}

			if(this.containsId(this.enabledIds, 107)) {
				this.postResult(107, cached107);
			}
		} else if(!this.advScanning) {
			this.advScanning = true;
			advThread = new Thread("scan-adv") {
				public void run() {
					List items;
					if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 107)) {
						if(cached107 == null) {
							RubbishGroup group = new RubbishGroup(107);
							// FolderScanner can return null here, for example when roots is null;
							// sumSize then gives 0.
							items = FolderScanner.scanAll(ctx, storageRoots, callback);
							group.items = items;
							group.cleanedSize = sumSize(group.items);
							group.checkedSize = SystemClock.elapsedRealtime();
							JunkScanner.this.postResult(107, group);
						} else {
							JunkScanner.this.postResult(107, cached107);
						}
					}

					if(JunkScanner.this.containsId(JunkScanner.this.enabledIds, 104)) {
						if(cached104 == null) {
							RubbishGroup group = new RubbishGroup(104);
							items = ThumbnailScanner.scan(JunkScanner.this.context, storageRoots, callback);
							group.items = items;
							group.cleanedSize = sumSize(group.items);
							group.checkedSize = SystemClock.elapsedRealtime();
							JunkScanner.this.postResult(104, group);
						} else {
							JunkScanner.this.postResult(104, cached104);
						}
					}

					JunkScanner.this.advScanning = false;
					JunkScanner.this.advThread = null;
				}
			};
			advThread.start();
		}

	}

	/**
	 * Without a handler the result is dropped, so it is neither cached nor counted as done.
	 */
	private void postResult(int index, RubbishGroup result) {
		if(this.handler == null) {
			return;
		}

		Message m = this.handler.obtainMessage();
		m.what = 201;
		m.arg1 = index;
		m.obj = result;
		m.sendToTarget();
	}

	private void notifyProgress(String path, int type, long size) {
		synchronized(this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				JunkEventListener l = (JunkEventListener)iterator.next();
				l.onProgress(path, type, size);
			}

		}
	}

	/**
	 * A null array contains nothing; otherwise a linear search.
	 */
	private boolean containsId(int[] ids, int id) {
		if(ids == null) {
			return false;
		}

		for(int i = 0; i < ids.length; ++i) {
			if(id == ids[i]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Only the context passed on the first call is kept; later calls return the same instance
	 * whatever context they pass.
	 */
	public static JunkScanner getInstance(Context context) {
		synchronized(JunkScanner.class) {
			if(instance == null) {
				instance = new JunkScanner(context);
			}
		}

		return instance;
	}

	/**
	 * True only if every id has reported; an empty array counts as all done.
	 */
	private boolean allDone(int[] groupIds) {
		synchronized(this.doneGroups) {
			for(int groupId : groupIds) {
				if(this.doneGroups.get(groupId, -1000) == -1000) {
					return false;
				}
			}

			return true;
		}
	}

	void onResult(int groupId, RubbishGroup g) {
		// Only the first result for a group counts; duplicates are ignored.
		if(this.doneGroups.get(groupId, -1000) != -1000) {
			return;
		}

		this.doneGroups.put(groupId, 1);
		if(ScanManager.getConfig().isForceScan()) {
			// Ids are collected into a display group; for example, with DefaultScanConfig, 107,
			// 110 and 103 all map to group 1002.
			int gid = ScanManager.getConfig().getGroupOf(groupId);
			JunkItem j;
			// A group with a headItem, such as the per-app cache group, becomes a single entry;
			// otherwise each item becomes its own entry.
			if(g != null && g.headItem != null) {
				j = JunkItem.create(this.context, g.headItem, null);
				if(j != null) {
					DisplayableResult group = this.groupResults.get(gid);
					if(group == null) {
						group = new DisplayableResult();
						group.displayType = gid;
						this.groupResults.put(gid, group);
					}

					group.checkedSize += j.checkedSize;
					group.totalSize += j.totalSize;
					group.results.add(j);
				}
			} else if(g != null && g.items != null) {
				Iterator iterator = g.items.iterator();

				while(iterator.hasNext()) {
					CacheItem r = (CacheItem)iterator.next();
					j = JunkItem.create(this.context, r, null);
					if(j != null) {
						DisplayableResult group = this.groupResults.get(gid);
						if(group == null) {
							group = new DisplayableResult();
							group.displayType = gid;
							this.groupResults.put(gid, group);
						}

						group.checkedSize += j.checkedSize;
						group.totalSize += j.totalSize;
						group.results.add(j);
					}
				}
			}

			int[] groupIds = ScanManager.getConfig().getIdsForGroup(gid);
			// The display group is announced only when every id in it has reported; ids with no
			// group list are never announced.
			if(groupIds != null && this.allDone(groupIds)) {
				DisplayableResult groupResult = this.groupResults.get(gid);
				if(groupResult != null && groupResult.results != null && !groupResult.results.isEmpty()) {
					// The first entry serves as the Comparator for sorting the group's entries.
					Collections.sort(groupResult.results, (JunkItem)groupResult.results.get(0));
				}

				// A group whose members produced no entries is still announced, empty and with
				// zero sizes.
				if(groupResult == null) {
					groupResult = new DisplayableResult();
					groupResult.totalSize = 0L;
					groupResult.checkedSize = 0L;
					groupResult.displayType = gid;
				}

				synchronized(this.listeners) {
					Iterator iterator = this.listeners.iterator();

					while(iterator.hasNext()) {
						JunkEventListener l = (JunkEventListener)iterator.next();
						l.onGroupReady(groupResult);
					}

					if(this.pendingGroups != null) {
						this.pendingGroups.add(groupResult);
					}
				}
			}
		}

		if(this.allDone(this.enabledIds)) {
			synchronized(this.listeners) {
				Iterator iterator = this.listeners.iterator();

				while(iterator.hasNext()) {
					JunkEventListener listener = (JunkEventListener)iterator.next();
					listener.onScanFinish();
				}
			}

			// Resetting started and clearing the per-scan state lets the next scan() run and keeps
			// old results from being replayed.
			this.started = false;
			this.pendingResults.clear();
			this.pendingGroups.clear();
			this.doneGroups.clear();
			this.groupResults.clear();
		}

	}

	/**
	 * Group id and result pair kept for replay to late listeners.
	 */
	static class CachedResult {
		int groupId;
		RubbishGroup result;

		public CachedResult(int groupId, RubbishGroup result) {
			this.groupId = -1;
			this.groupId = groupId;
			this.result = result;
		}
	}
}
