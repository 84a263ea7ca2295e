/*
 * Shared helpers for crash upload. They map a crash kind to the product id the server files it
 * under, give MD5 digests as bytes or lowercase hex, copy and close streams, and report the
 * connected network's type, a user-agent string and the device's ANDROID_ID. readSignature reads
 * back the hex signature that CrashStorage.save puts in a crash zip, and fileDigest hashes a whole
 * file in memory.
 */
package app.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Helpers of the crash upload: crash kinds, digests, streams, network type and device id.
 */
final class CrashUtils {
    /** How a crash was caught; stored files carry it in their name prefix. */
    enum CrashFileType {
        NORMAL, NATIVE, SILENT
    }

    enum NetworkType {
        NONE, WIFI, MOBILE
    }

    private CrashUtils() {
    }

    /** The product id the server files a crash under, tagged with the crash kind. */
    static String withType(String sp, CrashFileType type) {
        // For sp "app": NATIVE gives "app_native", SILENT gives "app_ext", NORMAL stays "app".
        switch (type) {
            case NATIVE:
                return sp + "_native";
            case SILENT:
                return sp + "_ext";
            default:
                return sp;
        }
    }

    static CrashFileType typeOf(CrashReport report) {
        // A report with no source counts as a normal crash.
        return report.source == null ? CrashFileType.NORMAL : report.source.type;
    }

    static final class UserAgent {
        private UserAgent() {
        }

        static String get() {
            String agent = System.getProperty("http.agent");
            // The system property is used when set; otherwise an agent is built from the OS
            // release and device model.
            if (agent == null || agent.isEmpty()) {
                agent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
            }
            return agent;
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; neither stream is closed here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    static NetworkType networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity manager, no active network, or one not yet connected all count as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    static byte[] md5(byte[] data) {
        try {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hexDigest(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xff maps a negative byte to 0..255, so byte -1 prints "ff"; %02x pads, so byte 10
            // prints "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String textDigest(String text) {
        // Hashes the UTF-8 bytes of the text.
        return hexDigest(md5(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** MD5 of the file's bytes, or "" when it can't be read. */
    static String fileDigest(File file) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return hexDigest(md5(out.toByteArray()));
        } catch (IOException e) {
            return "";
        }
    }

    /** The signature stored in a crash zip, or null when it has none. */
    static String readSignature(File file) {
        // Declared outside the try so finally can close it on every return path.
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            ZipEntry entry = zip.getEntry(CrashStorage.SIGN_ENTRY);
            if (entry == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                copy(in, out);
            }
            // Decoded as UTF-8, the charset save wrote the hex text in.
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(zip);
        }
    }

    static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes "" so callers never get null.
        return id == null ? "" : id;
    }
}
