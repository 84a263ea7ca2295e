package com.selritec.clear.activity.base;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the junk cleaner's screens: tints the status bar to match the screen's header.
 */
public class CommonBaseActivity extends FragmentActivity {

	public void setStatusBarColor(int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(color);
		}
	}
}
