package com.selritec.clear.activity;

import android.os.Bundle;

import com.selritec.clear.activity.base.CommonBaseActivity;

import app.launcher.CleanManager;
import app.launcher.CleanProgressController;
import app.launcher.JunkCleanerResourceIds;

/**
 * The cleaning screen that follows the junk list: counts the cleaned size up, plays the finish
 * animation, then hands over to the result page through the clean callback.
 */
public class RubbishCleanProgressActivity extends CommonBaseActivity {
	private CleanProgressController controller;
	private long junkSize;
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		junkSize = getIntent().getLongExtra("junk_size", 0L);
		controller = new CleanProgressController(this, 0L, junkSize, 101) {
			@Override
			public void prepareLayout() {
			}

			@Override
			public void startIdleTimer() {
			}

			@Override
			public boolean isActive() {
				return !isFinishing() && !done;
			}

			@Override
			public void finish(boolean isFromAnim) {
				onCleanFinished();
			}
		};
		setContentView(controller.getView());
		setStatusBarColor(getResources().getColor(JunkCleanerResourceIds.ColorIds.color_boost_bg_start));
	}

	private void onCleanFinished() {
		if (done) {
			return;
		}
		done = true;
		if (CleanManager.getCallback() != null) {
			CleanManager.getCallback().onCleaned(this, junkSize, 0);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		controller.onBackClicked();
	}
}
