package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.util.Locale;

/**
 * File helpers of the browser downloads: names, extensions and kinds of downloaded files, and
 * opening one.
 */
public class DownloadFileUtils {
    private static final String[] AUDIO = {"mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "mid"};
    private static final String[] VIDEO = {"mp4", "3gp", "mkv", "webm", "avi", "mov", "flv", "wmv"};
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    public static String getDownloadDirName(Context context) {
        return Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * The extension after the last dot, lower case; "" when there is none.
     */
    public static String getFileExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * The name with characters a file system refuses replaced by '_'.
     */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\u0000-\\u001f]", "_");
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String ext = getFileExtension(name);
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isApkFile(String name) {
        return "apk".equals(getFileExtension(name));
    }

    public static boolean isAudioFile(String name) {
        return hasExtension(name, AUDIO);
    }

    public static boolean isVideoFile(String name) {
        return hasExtension(name, VIDEO);
    }

    public static boolean isImageFile(String name) {
        return hasExtension(name, IMAGE);
    }

    /**
     * Opens a finished download with the app that handles its type.
     */
    public static void openFile(Context context, BrowserDownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.path)) {
            return;
        }
        String type = info.mimeType;
        if (TextUtils.isEmpty(type)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(info.path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // path holds the download manager's local URI.
        intent.setDataAndType(Uri.parse(info.path), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(context, context.getString(ResourceIds.StringIds.download_no_application_title), Toast.LENGTH_SHORT);
        }
    }
}
