/*
 * Collects metadata about an installed package and turns it into bytes with DataWriter.
 * collectPackageInfo always sets the package name and the MD5 digest of its bytes, then fills in
 * version, signatures, label, APK size, flags, install times and version name from PackageManager.
 * Fields it does not fill, such as description, tags and usage values, keep their defaults.
 * serialize writes every field in a fixed order, so that order is the byte layout.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PackageInfoRecord {
    public int appFlags;

    public byte[] signatureDigest;
    public String description;
    public byte[] packageNameHash;
    public String packageName;
    public int versionCode;
    public String appLabel;
    public long apkSize;
    public String[] tags;
    public long firstInstallTime;
    public long lastUpdateTime;
    public String versionName;
    public long cacheSize = 0;
    public int sdkVersion = 0;
    public long usageTime = 0;
    public long totalDuration = 0;

    byte[] serialize() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataWriter writer = new DataWriter(byteArrayOutputStream);
        // Reordering, adding or removing writes changes the byte layout.
        writer.writeBytes(this.packageNameHash);
        writer.writeString(this.packageName);
        writer.writeInt(this.versionCode);
        writer.writeBytes(this.signatureDigest);
        // A constant string fills the slot between the signature digest and the label.
        writer.writeString("");
        writer.writeString(this.appLabel);
        writer.writeLong(this.apkSize);
        writer.writeInt(this.appFlags);
        writer.writeString(this.description);
        writer.writeStringArray(this.tags);
        writer.writeLong(this.cacheSize);
        writer.writeInt(this.sdkVersion);
        writer.writeLong(this.usageTime);
        writer.writeLong(this.firstInstallTime);
        writer.writeLong(this.lastUpdateTime);
        writer.writeString(this.versionName);
        writer.writeLong(this.totalDuration);
        writer.finish();
        return byteArrayOutputStream.toByteArray();
    }

    public static PackageInfoRecord collectPackageInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfoRecord packageInfoRecord = new PackageInfoRecord();
        packageInfoRecord.packageName = packageName;
        // getBytes uses the platform's default charset.
        packageInfoRecord.packageNameHash = HashUtils.digest("MD5", packageName.getBytes());
        try {
            // The GET_SIGNATURES flag is needed for packageInfo.signatures to be filled.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            packageInfoRecord.versionCode = packageInfo.versionCode;
            packageInfoRecord.signatureDigest = PackageUtils.signaturesToBytes(packageInfo.signatures);
            packageInfoRecord.appLabel = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            File file = new File(packageInfo.applicationInfo.publicSourceDir);
            // File.length returns 0 if the APK path cannot be read.
            packageInfoRecord.apkSize = file.length();
            packageInfoRecord.appFlags = packageInfo.applicationInfo.flags;
            packageInfoRecord.firstInstallTime = packageInfo.firstInstallTime;
            packageInfoRecord.lastUpdateTime = packageInfo.lastUpdateTime;
            packageInfoRecord.versionName = packageInfo.versionName;
            return packageInfoRecord;
        } catch (Exception unused) {
            return packageInfoRecord;
        }
    }
}
