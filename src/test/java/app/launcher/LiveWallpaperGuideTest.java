package app.launcher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/** A live wallpaper app applied its wallpaper: back home, the launcher offers to share it, and next time the theme centre's live wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperGuideTest {

  @Test
  public void anAppliedLiveWallpaperIsOfferedForSharingThenTheThemeCentresOnes() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);

    // the wallpaper app's service is the live wallpaper now, and the app tells the launcher
    String pkg = "com.lanvavik.livewallpaper.ocean";
    setLiveWallpaper(pkg);
    app.sendBroadcast(new Intent("com.lanvavik.livewallpaper.broadcast.action").putExtra("packageName", pkg));
    shadowOf(Looper.getMainLooper()).idle();

    d.home();
    assertNotNull(d.find(d.root(), app.getString(R.string.content_to_share, pkg)));
    assertNotNull(d.find(d.root(), app.getString(R.string.right_share)));
    d.step("tap:#dialog_leftactiontext"); // not now

    d.home();
    assertNotNull(d.find(d.root(), app.getString(R.string.wallpaper_guide_message)));
  }

  /** The system's wallpaper record for the service of pkg (WallpaperInfo as it is parcelled on SDK 35). */
  private static void setLiveWallpaper(String pkg) {
    ResolveInfo service = new ResolveInfo();
    service.serviceInfo = new ServiceInfo();
    service.serviceInfo.packageName = pkg;
    service.serviceInfo.name = pkg + ".WallpaperService";
    service.serviceInfo.applicationInfo = new ApplicationInfo();
    service.serviceInfo.applicationInfo.packageName = pkg;
    Parcel p = Parcel.obtain();
    p.writeString(null); // settings activity
    for (int i = 0; i < 7; i++) p.writeInt(0); // resources and flags
    p.writeString(null); // settings slice
    p.writeInt(0);
    p.writeInt(0);
    service.writeToParcel(p, 0);
    p.setDataPosition(0);
    WallpaperInfo info = WallpaperInfo.CREATOR.createFromParcel(p);
    p.recycle();
    ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", info);
  }
}
