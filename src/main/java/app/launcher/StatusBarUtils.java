/*
 * Switches the status bar to dark icons on a white bar. setStatusBarMode picks the vendor hook by
 * type, 1 for the MIUI flag and 2 for the Meizu flag, and then on Android M and later applies the
 * platform light status bar. The vendor hooks reach hidden fields and methods by reflection and
 * report success as a boolean.
 */
package app.launcher;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

  // check current device is XiaoMi or not
  public static boolean isXiaomi() {
    // check is xiaomi device or not by manufacturer
    return Build.MANUFACTURER.contains("Xiaomi");
  }

  // check current device is Meizu or not
  public static boolean isMeizu() {
    // check is meizu device or not by manufacturer
    return Build.MANUFACTURER.contains("Meizu");
  }

  // set status type: 1 uses the miui style, 2 the meizu style
  public static void setStatusBarMode(Activity activity, int type) {
    // Any other type skips the vendor call, and the result of either hook is ignored.
    if(type == 1) {
      setMiuiDarkIcon(activity, true);
    } else if(type == 2) {
      setMeizuDarkIcon(activity.getWindow(), true);
    }

    // This runs after the vendor hook, and setSystemUiVisibility replaces the whole flag set. On M
    // and later, any flags setMiuiDarkIcon set are therefore left as just LIGHT_STATUS_BAR.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Window window = activity.getWindow();
      // 取消状态栏透明
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // 设置状态栏颜色(白色)
      window.setStatusBarColor(activity.getResources().getColor(android.R.color.white));
      // 设置白底黑字
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

  }

  // 设置状态栏图标为深色和魅族特定的文字风格 可以用来判断是否为Flyme用户 true表示设置成功，false表示设置失败
  public static boolean setMeizuDarkIcon(Window window, boolean dark) {
    boolean result = false;
    if (window != null) {
      try {
        WindowManager.LayoutParams lp = window.getAttributes();
        // These fields exist only on Flyme builds; elsewhere getDeclaredField throws and the
        // method returns false.
        Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
        darkFlag.setAccessible(true);
        meizuFlags.setAccessible(true);
        // The flag constant is static, hence getInt(null). The bit is then set or cleared in this
        // window's meizuFlags and written back through setAttributes.
        int bit = darkFlag.getInt(null);
        int value = meizuFlags.getInt(lp);
        if (dark) {
          value |= bit;
        } else {
          value &= ~bit;
        }
        meizuFlags.setInt(lp, value);
        window.setAttributes(lp);
        result = true;
      } catch (Exception e) {

      }
    }
    return result;

  }

  // 设置状态栏字体图标为深色,true表示设置成功，false表示设置失败
  public static boolean setMiuiDarkIcon(Activity activity, boolean darkmode) {
    boolean result = false;
    Window window = activity.getWindow();
    if (window != null) {
      Class clazz = window.getClass();
      try {
        int darkModeFlag = 0;
        // Only MIUI has this class. On other devices the lookup throws and false is returned at
        // once, skipping the visibility step below.
        Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
        darkModeFlag = field.getInt(layoutParams);
        Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
        if (darkmode) {
          // setExtraFlags takes a value and a mask: passing the flag as both sets it, and passing
          // 0 with the flag as mask clears it.
          extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
        } else {
          extraFlagField.invoke(window, 0, darkModeFlag);
        }
        result = true;
      } catch (Exception e) {
        return false;
      }
      try {
        // Errors in this step are ignored and do not change the returned true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (darkmode) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
          } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
          }
        }
      } catch(Exception e) {

      }
    }
    return result;
  }
}
