/*
 * Media and file helpers for live wallpapers. They launch system pickers for images or videos,
 * check and decode images, grab a video frame, open store or download links, and manage
 * per-wallpaper files under filesDir/v_w/<id>. Each id's directory holds files prefixed w_<id>_
 * with the suffixes _v, _img.jpg, _ui.jpg and _js.json. getWallpaperFilePaths builds those paths,
 * the getters look them up, and loadWallpaperList parses every _js.json back into a VideoBean,
 * newest directory first. All methods are static and keep no state between calls.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WallpaperMediaUtils {


    /**
     * Compares Build.MODEL with an exact, case-sensitive model string.
     */
    public static boolean isHuaweiP6() {
        return getDeviceModel().equals("HUAWEI P6-T00");
    }

    public static boolean isRedmi5A() {
        return getDeviceModel().equals("Redmi 5A");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static Bitmap decodeBitmapFromUri(Context context, String imagePath) {
        ParcelFileDescriptor parcelFileDescriptor;
        Bitmap image = null;
        // The string is parsed as a Uri and opened read-only. Any IOException, such as
        // FileNotFoundException for a missing file, is printed and leaves the result null.
        try {
            parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // Decodes at full size with no sampling; decodeFileDescriptor returns null for data it
            // cannot decode.
            image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            IoUtils.closeQuietly(parcelFileDescriptor);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;

    }

    public static void openDownloadLink(Context context, LiveWallpaperBean item, boolean isLocal) {
        // apk
        if (DeviceIdUtils.isChinaDevice(context) || !GooglePlayChecker.isInstalled(context)) {
            // Reached on a China device or when Google Play is not installed. The result code
            // records which route was taken, "APK" here and "GP" below.
            String downloadUrl = item.getZipurl();
            item.setResultCode("APK");
            IoUtils.openDownloadUrl(context, downloadUrl);
            return;
        }
        // GP
        item.setResultCode("GP");
        // If the store intent is not started, for example because gpurl is not a valid URL, the
        // APK link is opened instead, while the result code stays "GP".
        if (!WallpaperMediaUtils.openInGooglePlay(context, item.getGpurl(), true,
                ThemeStoreResourceIds.AnimRes.window_fade_in, ThemeStoreResourceIds.AnimRes.window_fade_out)) {
            // download apk
            IoUtils.openDownloadUrl(context, item.getZipurl());
        }

    }

    @SuppressLint("WrongConstant")
    public static boolean openInGooglePlay(Context context, String url, boolean isOverridePendingTransition, int enterAnim, int exitAnim) {
        boolean isSuccess = false;
        boolean gpInstalled = GooglePlayChecker.isInstalled(context);
        // An invalid URL returns false before any intent is built.
        boolean validUrl = IoUtils.isValidUrl(url);

        if (!validUrl) {
            return isSuccess;
        }

        try {
            if (gpInstalled) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setPackage limits the VIEW intent to the Play Store app, so a browser will not
                // handle it.
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The transition override only applies to an Activity context, right after its
                // startActivity.
                if (context instanceof Activity && isOverridePendingTransition) {
                    ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
                }
                // Success means startActivity returned; when the store is not installed, false
                // comes back without any exception.
                isSuccess = true;
            }
        } catch (Exception e) {
            Log.e("GPUtils", "", e);
        }
        return isSuccess;
    }

    public static void launchApp(Context context, String pkg) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null for a missing package or one without a
            // launcher activity; startActivity then throws, and the exception is only printed.
            Intent intent = packageManager.getLaunchIntentForPackage(pkg);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean pickImageOrVideo(final Fragment fragment) {
        // result becomes false only when every attempt on the chosen path throws, and then a toast
        // is shown.
        boolean result = true;
        boolean isKitKat = AndroidVersion.isKitKatOrLater();
        if (isKitKat) {
            try {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                final String[] mimeTypes = new String[]{
                        "image/jpeg",
                        "image/png",
                        "video/*",
                };
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                // Request code 19 is shared by both pickers in this class, so the caller's
                // onActivityResult sees the same code for either.
                fragment.startActivityForResult(intent, 19);
            } catch (Exception ignore) {
                result = false;
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                final String[] mimeTypes = new String[]{
                        "image/jpeg",
                        "image/png",
                        "video/*",
                };
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                fragment.startActivityForResult(intent, 19);
            } catch (Throwable ignore) {
                try {
                    // Last fallback, without EXTRA_MIME_TYPES, so only images are offered here.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    fragment.startActivityForResult(intent, 19);
                } catch (Throwable ignore2) {
                    result = false;
                }
            }
        }
        if (!result) {
            // The fragment's host activity is the toast context.
            showGalleryNotInstalled(fragment.getActivity());
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean pickVideo(final Activity activity) {
        // Same flow as pickImageOrVideo, but limited to video types and started from an Activity.
        boolean result = true;
        boolean isKitKat = AndroidVersion.isKitKatOrLater();
        if (isKitKat) {
            try {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("video/*");
                final String[] mimeTypes = new String[]{
                        "video/*",
                };
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity.startActivityForResult(intent, 19);
            } catch (Exception ignore) {
                result = false;
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                final String[] mimeTypes = new String[]{
                        "video/*",
                };
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity.startActivityForResult(intent, 19);
            } catch (Throwable ignore) {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    activity.startActivityForResult(intent, 19);
                } catch (Throwable ignore2) {
                    result = false;
                }
            }
        }
        if (!result) {
            showGalleryNotInstalled(activity);
        }
        return result;
    }

    private static void showGalleryNotInstalled(Context context) {
        ToastUtils.showToastResId(context, ThemeStoreResourceIds.StringRes.theme_ui_gallery_not_install);
    }

    public static boolean isValidImageUri(Context context, Uri uri) {
        boolean result = false;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            final ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                // With inJustDecodeBounds only the header is read, so the mime type and size are
                // filled in without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                final String imageType = options.outMimeType;
                // Valid means a mime type containing "image/" and both dimensions above 0; a
                // failed open or decode leaves false.
                if (!TextUtils.isEmpty(imageType) && imageType.contains("image/")) {
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        result = true;
                    }
                }
                parcelFileDescriptor.close();
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    public static boolean isVideoFile(String uri) {
        boolean result = false;
        if (!TextUtils.isEmpty(uri)) {
            // Only the extension is checked, case-sensitively, so "a.MP4" or a content Uri without
            // an extension returns false.
            if (uri.endsWith(".mp4") || uri.endsWith(".3gp") || uri.endsWith(".mov")) {
                result = true;
            }
        }
        return result;
    }

    public static String[] getWallpaperFilePaths(final Context context, final int id) {
        // Index 0 is the video (_v), 1 the _img.jpg, 2 the _ui.jpg and 3 the _js.json parameters,
        // all in the directory from getWallpaperDir.
        final String[] filePaths = new String[4];
        String dirPath = WallpaperMediaUtils.getWallpaperDir(context, id);
        File dirFile = new File(dirPath);
        // Creates the directory so callers can write straight to the returned paths; the files
        // themselves are not created.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // For id 7 the paths end in v_w/7/w_7_v, w_7_img.jpg, w_7_ui.jpg and w_7_js.json.
        filePaths[0] = new File(dirPath, "w_" + id + "_v").getAbsolutePath();
        filePaths[1] = new File(dirPath, "w_" + id + "_img.jpg").getAbsolutePath();
        filePaths[2] = new File(dirPath, "w_" + id + "_ui.jpg").getAbsolutePath();
        filePaths[3] = new File(dirPath, "w_" + id + "_js.json").getAbsolutePath();
        return filePaths;
    }

    public static String getWallpaperVideoPath(final Context context, final int videoId) {
        String videoPath = null;
        String dirPath = WallpaperMediaUtils.getWallpaperDir(context, videoId);
        File videoFile = new File(dirPath, "w_" + videoId + "_v");
        // Returns null until the video file has been written, whereas getWallpaperFilePaths
        // returns paths whether or not the files exist.
        if (videoFile.exists()) {
            videoPath = videoFile.getAbsolutePath();
        }
        return videoPath;
    }

    public static String getWallpaperDir(final Context context, final int id) {
        // Layout is <filesDir>/v_w/<id>, the same root that getWallpaperRootDir returns.
        return context.getFilesDir().getAbsolutePath() + File.separator + "v_w" + File.separator + id;
    }

    public static void deleteRecursively(File file) {
        // Deletes depth-first, because File.delete cannot remove a non-empty directory; the delete
        // results are ignored, so nothing reports failure.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error; the directory delete is attempted in that
            // case too.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            for (File f : files) {
                deleteRecursively(f);
            }

            file.delete();
        }
    }

    private static File getWallpaperRootDir(Context context) {
        final String rootDir = context.getFilesDir().getAbsolutePath() + File.separator + "v_w";
        return new File(rootDir);
    }


    public static List<VideoBean> loadWallpaperList(Context context) {
        File rootDir = getWallpaperRootDir(context);
        List<VideoBean> data = new ArrayList<>();
        if (rootDir.exists() && rootDir.isDirectory() && rootDir.length() > 0) {
            // Each child of the root is treated as one wallpaper directory, ordered newest
            // lastModified first.
            List<File> sortedFileList = sortFilesByTime(rootDir.listFiles());
            if (sortedFileList == null || sortedFileList.isEmpty()) {
                // An existing root with no children gives null, while a missing root gives an
                // empty list, so callers must handle both.
                return null;
            }

            for (File file : sortedFileList) {
                // The JSON name comes from the directory name, so directory 7 must hold
                // w_7_js.json. Directories without it, or whose JSON does not parse into a bean,
                // are skipped.
                String paramsFilename = "w_" + file.getName() + "_js.json";
                String paramsFolderPath = file.getAbsolutePath() + File.separator + paramsFilename;
                if (!new File(paramsFolderPath).exists()) {
                    continue;
                }
                String textFile = TextFileReader.readTextFile(context, paramsFolderPath);
                final VideoBean bean = FastJsonUtils.fromJson(textFile, VideoBean.class);
                if (bean == null) {
                    continue;
                }
                data.add(bean);
            }
            return data;
        } else {
            return data;
        }
    }

    private static List<File> sortFilesByTime(File[] files) {
        List<File> fs = new ArrayList<>();
        if (files == null || files.length <= 0) {
            // Returns null for null or empty input, which loadWallpaperList passes on as a null
            // result.
            return null;
        }

        Collections.addAll(fs, files);

        // Sorts by descending lastModified, so a later-modified file comes first. Equal times keep
        // their listed order because Collections.sort is stable.
        if (fs.size() > 0) {
            // 按最后修改时间倒序
            Collections.sort(fs, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFiles((File) o1, (File) o2);
                }

                public int compareFiles(File file, File file2) {
                    int result = 0;
                    long file1LM = file.lastModified();
                    long file2LM = file2.lastModified();
                    if (file1LM > file2LM) {
                        result = -1;
                    } else if (file1LM == file2LM) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                    return result;
                }
            });
        }
        return fs;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Both ratios are rounded and the smaller wins. A 4000x3000 image for 1080x1920 gives
            // widthRatio 4 and heightRatio 2, so 2. The decoder may round this down to a power of
            // two.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, and the second decodes pixels
        // with the computed inSampleSize. A missing file makes both passes return null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = WallpaperMediaUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String getWallpaperImagePath(final Context context, final int wallpaperId) {
        final String imagePath;
        String dirPath = getWallpaperDir(context, wallpaperId);
        File dirFile = new File(dirPath);
        if (!dirFile.isDirectory()) {
            return null;
        }
        // Scans the directory for a name ending in w_<id>_img.jpg instead of building the path
        // directly.
        File[] allFiles = dirFile.listFiles();
        String imageFileName = "w_" + wallpaperId + "_img.jpg";
        for (File file : allFiles) {
            String filePath = file.getAbsolutePath();
            if (filePath.endsWith(imageFileName)) {
                imagePath = filePath;
                return imagePath;
            }
        }
        return null;
    }

    public static java.io.File extractVideoFrame(Context context, Uri uri) {
        Bitmap videoFrame = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // Any failure to read the source leaves videoFrame null, and the retriever is released
            // in every case.
            mediaMetadataRetriever.setDataSource(context, uri);
            videoFrame = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception ignore) {
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (RuntimeException | java.io.IOException ignore) {
            }
        }

        if (videoFrame == null || videoFrame.isRecycled()) {
            return null;
        }

        FileOutputStream fos = null;

        // Every frame goes to the same cache file, so each call replaces the previous image.
        String frameImgPath = context.getCacheDir().getAbsolutePath() +
                File.separator + "v_c" + File.separator + "g_v_f";
        File frameImg = new File(frameImgPath);
        if (!frameImg.exists()) {
            frameImg.mkdirs();
        }
        File imgFile = new File(frameImg, "video_frame_img.jpg");
        // The old file is removed first. A failed delete is ignored, since the stream below
        // truncates the file anyway.
        if (imgFile.exists()) {
            try {
                AssetUtils.deleteFile(imgFile);
            } catch (IOException e) {
            }
        }
        try {
            fos = new FileOutputStream(imgFile);
            // Written as JPEG at quality 100. The bitmap is recycled afterwards, so callers get
            // only the file.
            videoFrame.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException ignore) {
        } finally {
            IoUtils.closeQuietly(fos);
            if (!videoFrame.isRecycled()) {
                videoFrame.recycle();
            }
        }
        // The File is returned even when opening the stream failed, so it may not exist; callers
        // should check before use.
        return imgFile;
    }

}
