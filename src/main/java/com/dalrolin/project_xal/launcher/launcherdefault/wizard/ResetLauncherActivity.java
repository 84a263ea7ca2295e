/*
 * Declares an empty Activity subclass that adds no behaviour beyond the platform Activity.
 */
package com.dalrolin.project_xal.launcher.launcherdefault.wizard;

import android.app.Activity;

@SuppressWarnings("deprecation")
public class ResetLauncherActivity extends Activity{

}
