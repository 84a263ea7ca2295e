/*
 * Describes a launcher whose layout can be imported: its package name, its database URI, the
 * required minimum and maximum SDK and package versions, and the importer class that reads it. The
 * version bounds are only stored here. toProfile keeps just the package name and URI in a
 * LauncherSource. toString lists every field, the private URI included.
 */
package app.launcher;

import com.dalrolin.project_xal.launcher.Import.impoter.BaseLauncherImporter;

class SupportImportLauncherProfile {
    public String packageName;
    private String dbUri;

    int requiredMinSdkVersion;
    int requiredMaxSdkVersion;
    int requiredMinPackageVersion;
    int requiredMaxPackageVersion;

    Class<? extends BaseLauncherImporter> importer;

    SupportImportLauncherProfile(String packageName, String dbUri, int requiredMinSdkVersion,
                                 int requiredMaxSdkVersion, int requiredMinPackageVersion,
                                 int requiredMaxPackageVersion, Class<? extends BaseLauncherImporter> importer) {
        this.packageName = packageName;
        this.dbUri = dbUri;
        this.requiredMinSdkVersion = requiredMinSdkVersion;
        this.requiredMaxSdkVersion = requiredMaxSdkVersion;
        this.requiredMinPackageVersion = requiredMinPackageVersion;
        this.requiredMaxPackageVersion = requiredMaxPackageVersion;
        this.importer = importer;
    }

    LauncherSource toProfile() {
        // The version bounds and the importer class are not carried into the LauncherSource.
        return new LauncherSource(packageName, dbUri);
    }

    @Override
    public String toString() {
        return "SupportImportLauncherProfile{" +
                "packageName='" + packageName + '\'' +
                ", dbUri='" + dbUri + '\'' +
                ", requiredMinSdkVersion=" + requiredMinSdkVersion +
                ", requiredMaxSdkVersion=" + requiredMaxSdkVersion +
                ", requiredMinPackageVersion=" + requiredMinPackageVersion +
                ", requiredMaxPackageVersion=" + requiredMaxPackageVersion +
                ", importer=" + importer +
                '}';
    }
}
