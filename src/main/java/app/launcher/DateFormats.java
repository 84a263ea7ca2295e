/*
 * Builds two shared date and time formatters once, when the class is first loaded, from localized
 * pattern strings.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class DateFormats {
	  public final static SimpleDateFormat dateFormat;
	  public final static SimpleDateFormat timeFormat;
	  static{
          // LauncherApp must already hold its application context when this class is first
          // touched, or class loading fails here.
          Context context = LauncherApp.getApplicationContext();
          Resources resources = context.getResources();
          dateFormat = new SimpleDateFormat(resources.getString(R.string.lab_date_format));
          timeFormat = new SimpleDateFormat(resources.getString(R.string.lab_time_format));
	  }
}
