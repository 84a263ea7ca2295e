package app.launcher;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/**
 * The theme IPC: theme apps find the launcher's marker receiver; the binder the app registers once
 * the user has agreed refuses a theme app without the theme signature.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeServiceTest {

  /** A theme app, as its manifest's meta-data declares one, installed without the theme signature. */
  static PackageInfo installUnsignedTheme(Application app) {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.lanvavik.theme.sunset";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = info.packageName;
    info.applicationInfo.metaData = new Bundle();
    info.applicationInfo.metaData.putBoolean("APUS_THEME_SUPPORT", true);
    shadowOf(app.getPackageManager()).installPackage(info);
    return info;
  }

  @Test
  public void aCallerWithoutTheThemeSignatureIsRefused() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo info = installUnsignedTheme(app);
    shadowOf(app.getPackageManager()).setPackagesForUid(10123, info.packageName);

    // The launcher's full setup, the IPC's registration with it, runs once the user has agreed.
    new Device(app).agree();
    IBinder binder = BinderProvider.getBinder("ipc_power_theme_apply");
    assertTrue(binder instanceof ThemeService);
    ShadowBinder.setCallingUid(10123);
    try {
      ((ThemeService) binder).getIdByName("{}");
      fail("an unsigned theme app applied a theme");
    } catch (SecurityException expected) {
      // refused
    } finally {
      ShadowBinder.reset();
    }
  }

  @Test
  public void themeAppsFindTheLaunchersExportedMarker() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName marker = new ComponentName(app.getPackageName(),
        "com.dalrolin.project_xal.launcher.ipc.themeapply.ThemeUnityIdentifyReceiver");
    assertTrue(app.getPackageManager().getReceiverInfo(marker, 0).exported);
  }
}
