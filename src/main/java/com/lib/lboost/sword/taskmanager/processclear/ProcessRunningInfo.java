/*
 * Exposes the parent ProcessRunningInfo under this package, forwarding its no-argument and Parcel
 * constructors unchanged.
 */
package com.lib.lboost.sword.taskmanager.processclear;

import android.os.Parcel;

public final class ProcessRunningInfo extends com.selvatia.taskmanager.processclear.ProcessRunningInfo {

	public ProcessRunningInfo(Parcel p) {
		super(p);
	}

	public ProcessRunningInfo() {
		super();
	}
}
