/*
 * Wraps a Context so that any Exception thrown while starting one or more activities is caught and
 * discarded.
 */
package app.launcher;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动 Activity 时忽略抛出的异常。
 */
public class SafeContextWrapper extends ContextWrapper {
	
	public SafeContextWrapper(Context base) {
		super(base);
	}
	
	@Override
	public void startActivity(Intent intent) {
		// The caller gets no sign that the start failed. An Error is not an Exception, so it still
		// propagates.
		try {
			super.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void startActivity(Intent intent, Bundle options) {
		try {
			super.startActivity(intent, options);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void startActivities(Intent[] intents) {
		try {
			super.startActivities(intents);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void startActivities(Intent[] intents, Bundle options) {
		try {
			super.startActivities(intents, options);
		} catch (Exception e) {
		}
	}
	
}
