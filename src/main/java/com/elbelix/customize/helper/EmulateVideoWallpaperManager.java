/*
 * Plays a muted, looping video behind the other children of a container view so that a chosen
 * video looks like a live wallpaper, and keeps preference records of what is showing. The
 * constructor first checks, on a background thread, whether the system wallpaper still matches the
 * recorded one. On API 24+ it compares the wallpaper id; on older versions it compares a bitmap
 * size and palette string. Then, on the UI thread, it either clears the record or shows the saved
 * video. A lifecycle owner must drive the annotated callbacks: ON_CREATE registers the broadcast
 * receiver and ON_START sets started, which showWallpaperView needs. Broadcasts that set or cancel
 * a video wallpaper update the saved id and the view, and the player callback records the system
 * wallpaper once playback is ready.
 */
package com.elbelix.customize.helper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.concurrent.Callable;

import app.launcher.ThemeActivityStack;
import app.launcher.AdProviderHolder;
import app.launcher.LauncherApp;
import app.launcher.BaseVideoSurfaceView;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.launcher.LauncherThemePrefs;
import androidx.palette.graphics.Palette;
import app.launcher.PlayerEventAdapter;
import app.launcher.VideoPlayerCallback;
import app.launcher.ThemeStoreResourceIds;
import app.launcher.ToastUtils;
import app.launcher.VideoSurfaceView;
import app.launcher.WallpaperMediaUtils;
import bolts.Task;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 仿视频动态壁纸显示播放器
 *
 * 属于非侵入式，如果（仿）视频动态壁纸已经异常退出而我们一直没有清除掉的话，每次进来会跟当前Bitmap参数进行匹对，
 * 如果不一样就清除掉
 */
public class EmulateVideoWallpaperManager implements LifecycleObserver {

    private Context context;
    private ViewGroup container;
    private BaseVideoSurfaceView wallpaperView;
    private AdProviderHolder.AdProvider wallpaperHelper;
    private WallpaperReceiver wallpaperReceiver;
    /**
     * Bound to the main looper so the delayed success toast and the activity finishing run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only after the startup check reaches the UI thread, and cleared on destroy;
     * showWallpaperView and clearUnappliedWallpaper do nothing while it is false.
     */
    private boolean ready;
    /**
     * Follows ON_START and ON_STOP, but both apply methods force it to true so that a broadcast
     * can show the view while the owner is stopped.
     */
    private boolean started;

    public EmulateVideoWallpaperManager(ViewGroup container) {
        this.container = container;
        this.context = container.getContext();
        wallpaperHelper = AdProviderHolder.getProvider();

        // 在后台校验记录的壁纸是否仍然生效，再显示壁纸
        Task.call((Callable<Boolean>) () -> {
            // When the provider reports ready, the task returns false at once and the continuation
            // clears the whole record without comparing anything.
            boolean change = wallpaperHelper.isReady();
            if (change) {
                return false;
            }

            boolean equals;
            // getWallpaperId exists only from API 24, so older versions fall back to comparing the
            // bitmap fingerprint.
            if (Build.VERSION.SDK_INT >= 24) {
                int id = WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                int lastId = LauncherThemePrefs.getInstance()
                        .getInt("sp_key_record_emulate_live_wallpaper_system_id", -1);
                // A stored -1 means nothing was recorded, for example after clearWallpaperRecord.
                equals = (id == lastId);
            } else {
                String params = buildBitmapParams(wallpaperHelper.loadBitmap(context));
                String lastParams = LauncherThemePrefs.getInstance()
                        .getString("sp_key_record_emulate_live_wallpaper_bitmap_params", "");
                // An empty stored fingerprint counts as a match, while a null fingerprint from a
                // missing bitmap never equals a non-empty stored one.
                equals = TextUtils.isEmpty(lastParams) || lastParams.equals(params);
            }
            // Even when the wallpaper matches, a saved default id of -1 means nothing was applied,
            // so the result is false and the record gets cleared.
            return equals && getDefaultWallpaperId() != -1;
        }, Task.BACKGROUND_EXECUTOR).continueWith(task -> {
            boolean isApplyLive = task.getResult();
            // Set before either branch, so later broadcasts can show a view even when the record
            // was just cleared.
            ready = true;
            if (!isApplyLive) { // 没有设置动态壁纸，要清理
                // clearWallpaperRecord resets the saved default id and both comparison keys.
                clearWallpaperRecord();
                return null;
            }

            int wallpaperId = getDefaultWallpaperId();
            // Integer.MIN_VALUE marks a gallery video whose URI is stored under its own key; any
            // other id except -1 is resolved to a file path by WallpaperMediaUtils.
            if (wallpaperId == Integer.MIN_VALUE) {
                String wallpaperUrl = getGalleryWallpaperUrl();
                if (!TextUtils.isEmpty(wallpaperUrl)) {
                    // Nothing appears if ON_START has not arrived yet, because showWallpaperView
                    // also checks started.
                    showWallpaperView(Uri.parse(wallpaperUrl), true);
                }
            } else if (wallpaperId != -1) {
                String wallpaperVideoPath = WallpaperMediaUtils.getWallpaperVideoPath(context, wallpaperId);
                if (!TextUtils.isEmpty(wallpaperVideoPath)) {
                    showWallpaperView(Uri.fromFile(new File(wallpaperVideoPath)), true);
                }
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private int getDefaultWallpaperId() {
        return LauncherThemePrefs.getInstance().getInt("sp_key_default_video_wallpaper_info", -1);
    }

    private void saveDefaultWallpaperId(int wallpaperId) {
        LauncherThemePrefs.getInstance().commitInt("sp_key_default_video_wallpaper_info", wallpaperId);
    }

    private void saveGalleryWallpaperUrl(String url) {
        LauncherThemePrefs.getInstance().commitString("sp_key_gallery_video_wallpaper_url", url);
    }

    private String getGalleryWallpaperUrl() {
        return LauncherThemePrefs.getInstance().getString("sp_key_gallery_video_wallpaper_url", "");
    }

    /**
     * Builds the fingerprint as the byte size followed by seven palette swatch colors, using -1
     * for a missing swatch, all joined by commas. For example, a 1080x1920 ARGB_8888 bitmap has
     * 4320 row bytes, so the first field is 4320 × 1920 = 8294400.
     */
    private static String buildBitmapParams(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Palette palette = Palette.from(bitmap).generate();
        int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
        return (bitmapSize + "," + palette.getVibrantColor(-1) + "," + palette.getLightVibrantColor(-1) + "," + palette.getDarkVibrantColor(-1) + ","
                + palette.getMutedColor(-1) + "," + palette.getLightMutedColor(-1) + "," + palette.getDarkMutedColor(-1) + "," + palette.getDominantColor(-1));
    }

    /**
     * Resets all three keys used by the startup check; the gallery URL is left as it is.
     */
    private void clearWallpaperRecord() {
        LauncherThemePrefs.getInstance().commitInt(
                "sp_key_record_emulate_live_wallpaper_system_id", -1);
        LauncherThemePrefs.getInstance().commitString(
                "sp_key_record_emulate_live_wallpaper_bitmap_params", "");
        saveDefaultWallpaperId(-1);
    }

    /**
     * Stores whichever identifier the startup check compares on this API level, so the next launch
     * sees a match as long as the system wallpaper has not changed.
     */
    private static void recordCurrentWallpaper(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            int id = WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
            LauncherThemePrefs.getInstance().commitInt(
                    "sp_key_record_emulate_live_wallpaper_system_id", id);
        } else {
            String params = buildBitmapParams(AdProviderHolder.getProvider().loadBitmap(context));
            LauncherThemePrefs.getInstance().commitString(
                    "sp_key_record_emulate_live_wallpaper_bitmap_params", params);
        }
    }

    // 没有设置动态壁纸时移除壁纸视图
    @SuppressLint("LongLogTag")
    public void clearUnappliedWallpaper() {
        // Acts only after the startup check and only when a view exists. It clears the recorded
        // system id and the default id but leaves the bitmap fingerprint.
        if (!ready) return;
        if (wallpaperView == null) return;
        if (getDefaultWallpaperId() == -1) {
            Log.i("EmulateVideoWallpaperManager", " removeWallpaperPerview isApplyLive=");
            removeWallpaperViews();

            LauncherThemePrefs.getInstance().commitInt(
                    "sp_key_record_emulate_live_wallpaper_system_id", -1);
            saveDefaultWallpaperId(-1);
        }
    }

    /**
     * Shared by every view built in showWallpaperView.
     */
    private VideoPlayerCallback viewListener = new PlayerEventAdapter() {
        @Override
        public void onPlayerReady(MediaPlayer player) {
            recordCurrentWallpaper(context);
        }

        @Override
        public void onError(int what, int extra) {
            // Resetting the default id to -1 makes the next startup check treat the wallpaper as
            // not applied and clear the record.
            saveDefaultWallpaperId(-1);
            ToastUtils.showToast(LauncherApp.getContext(), context.getString(ThemeStoreResourceIds.string.theme_ui_setting_failed));
        }
    };

    @SuppressLint("LongLogTag")
    private void showWallpaperView(Uri uri, boolean force) {
        // Without force an existing view is reused and the new URI is ignored.
        if (!ready || !started || uri == null) return;

        if (wallpaperView == null || force) {
            wallpaperView = new VideoSurfaceView.Builder(context)
                .setUrl(uri.toString())
                .setEventListener(viewListener)
                .setVolume(0, 0)
                .setLooping(true)
                .build();
        }

        wallpaperView.setTag("emulate_wallpaper_view");
        // Any BaseVideoSurfaceView child counts, not only the one built here. With force, all such
        // children are replaced by the new view at index 0, which draws it beneath the other
        // children. Without force, the view is not added while a video child is already present.
        if (hasWallpaperView()) {
            if (force) {
                removeWallpaperViews();
                container.addView(wallpaperView, 0);
            }
        } else {
            container.addView(wallpaperView, 0);
        }
    }

    private boolean hasWallpaperView() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof BaseVideoSurfaceView) {
                return true;
            }
        }
        return false;
    }

    private void removeWallpaperViews() {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof BaseVideoSurfaceView) {
                container.removeView(child);
            }
        }
    }

    /**
     * The receiver registered here is unregistered in onDestroy, so both events must reach this
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @SuppressLint("LongLogTag")
    void onCreate(LifecycleOwner source) {
        registerWallpaperReceiver();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @SuppressLint("LongLogTag")
    void onStart(LifecycleOwner source) {
        started = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @SuppressLint("LongLogTag")
    void onResume(LifecycleOwner source) {
        // Resumes the video paused by onStop.
        if (wallpaperView != null) wallpaperView.setPlaying(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @SuppressLint("LongLogTag")
    void onPause(LifecycleOwner source) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @SuppressLint("LongLogTag")
    void onStop(LifecycleOwner source) {
        started = false;
        if (wallpaperView != null) wallpaperView.setPlaying(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @SuppressLint("LongLogTag")
    void onDestroy(LifecycleOwner source) {
        unregisterWallpaperReceiver();
        ready = false;
        // Only the view is detached here; wallpaperView keeps its reference.
        if (wallpaperView != null) wallpaperView.onDetach();
    }

    private void registerWallpaperReceiver() {
        // 设置和取消壁纸的广播监听
        wallpaperReceiver = new WallpaperReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_intent_set_video_wallpaper_enent");
        filter.addAction("action_intent_cancel_video_wallpaper_enent");
        // From API 33 a receiver flag is required; RECEIVER_NOT_EXPORTED stops broadcasts from
        // other apps reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(wallpaperReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(wallpaperReceiver, filter);
        }
    }

    private void unregisterWallpaperReceiver() {
        if (wallpaperReceiver != null) {
            context.unregisterReceiver(wallpaperReceiver);
        }
    }

    /**
     * Handles the set and cancel actions registered in registerWallpaperReceiver.
     */
    class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("action_intent_set_video_wallpaper_enent".equals(action)) {
                // A missing extra gives -1, which applies nothing but is still saved below.
                int wallpaperId = intent.getIntExtra("video_wallpaper_intent", -1);
                String wallpaperUrl = intent.getStringExtra("video_wallpaper_gallery_url");

                // A MIN_VALUE id with an empty URL does not match here and falls through to
                // applyDefaultWallpaper, because MIN_VALUE is not -1.
                if (wallpaperId == Integer.MIN_VALUE && !TextUtils.isEmpty(wallpaperUrl)) {
                    applyGalleryWallpaper(wallpaperUrl);
                } else if (wallpaperId != -1) {
                    applyDefaultWallpaper(wallpaperId);
                }
                // Saved only after applying, because applyDefaultWallpaper compares against the
                // previously saved id; saving first would make it skip the same new id.
                saveDefaultWallpaperId(wallpaperId);
                AdProviderHolder.getProvider().refresh(EmulateVideoWallpaperManager.this.context);

                // After 350 ms it shows the success toast and finishes every activity in the theme
                // stack.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(LauncherApp.getContext(), context.getString(ThemeStoreResourceIds.string.set_wallpaper_success));
                        ThemeActivityStack.getInstance().finishAllActivities();
                    }
                }, 350);
            } else if ("action_intent_cancel_video_wallpaper_enent".equals(action)) { // 取消设置
                saveDefaultWallpaperId(-1);
                clearUnappliedWallpaper();
            }
        }
    }

    /**
     * Does nothing when the id equals the one already saved, and otherwise forces started so the
     * view is shown even while the owner is stopped.
     */
    private void applyDefaultWallpaper(int wallpaperId) {
        int currentWallpaperId = getDefaultWallpaperId();
        if (currentWallpaperId != wallpaperId) { // 与当前壁纸不同时才显示
            started = true;
            String wallpaperVideoPath = WallpaperMediaUtils.getWallpaperVideoPath(context, wallpaperId);
            if (!TextUtils.isEmpty(wallpaperVideoPath)) {
                showWallpaperView(Uri.fromFile(new File(wallpaperVideoPath)), true);
            }
        }
    }

    /**
     * Always replaces the view without comparing; the URL is saved so that a later startup with
     * the MIN_VALUE id can replay it.
     */
    private void applyGalleryWallpaper(String wallpaperUrl) {
        started = true;
        showWallpaperView(Uri.parse(wallpaperUrl), true);
        saveGalleryWallpaperUrl(wallpaperUrl);
    }
}
