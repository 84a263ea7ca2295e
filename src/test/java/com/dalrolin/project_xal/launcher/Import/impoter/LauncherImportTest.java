/*
 * Sets up a device where another home app was the default before this one runs: a package with a
 * home activity, and a content provider that answers for that package's settings authority with a
 * fixed favourites table. Only after that is the launcher started as HOME and taken through its
 * guide, and the home screen must then hold a view found by the folder's label. The order matters
 * because the package, its home filter and the provider must all exist before Device starts the
 * launcher, as the test expects the folder on the very first home screen.
 */
package com.dalrolin.project_xal.launcher.Import.impoter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first home screen takes the folders of the launcher that was home before. */
@RunWith(RobolectricTestRunner.class)
public class LauncherImportTest {
  /** Another launcher's favourites table: one folder on the desktop holding two apps. */
  public static class Favorites extends ContentProvider {
    @Override public boolean onCreate() { return true; }

    /**
     * Every query gets the same three rows, whatever its uri, projection, selection or sort order.
     */
    @Override
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "intent", "container", "screen",
          "cellX", "cellY", "spanX", "spanY", "itemType"});
      // The folder row has no intent, and its _id 5 is the container value of the two app rows
      // below, which puts them inside it.
      c.addRow(new Object[] {5, "Old folder", null, -100, 0, 1, 1, 1, 1, 2});
      c.addRow(new Object[] {6, "Camera", app("camera"), 5, 0, 0, 0, 1, 1, 0});
      c.addRow(new Object[] {7, "Mail", app("mail"), 5, 0, 1, 0, 1, 1, 0});
      return c;
    }

    /**
     * For "mail" the component is org.example.mail/org.example.mail.MainActivity, in a
     * MAIN/LAUNCHER intent turned into its URI string.
     */
    private static String app(String name) {
      String pkg = "org.example." + name;
      return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setComponent(new ComponentName(pkg, pkg + ".MainActivity")).toUri(0);
    }

    @Override public String getType(Uri uri) { return null; }
    /**
     * Writes are ignored, since the table only needs to be read.
     */
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void theFirstHomeScreenShowsTheOldLaunchersFolder() {
    Application app = RuntimeEnvironment.getApplication();
    String pkg = "com.android.launcher3";
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    shadowOf(app.getPackageManager()).installPackage(info);
    ComponentName home = new ComponentName(pkg, pkg + ".Launcher");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_HOME);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // The filter carries both HOME and DEFAULT, so the package resolves as a home activity.
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
    ProviderInfo provider = new ProviderInfo();
    provider.authority = "com.android.launcher3.settings";
    // The provider is created with this authority, so queries on content URIs under
    // com.android.launcher3.settings reach Favorites.
    Robolectric.buildContentProvider(Favorites.class).create(provider);

    Device d = new Device(app);
    d.installApps();
    // the user picks this launcher for HOME
    d.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName()));
    d.follow();
    d.step("tap:#guide_start");
    d.pastGuide();
    assertNotNull(d.find(d.root(), "Folder: Old folder"));
  }
}
