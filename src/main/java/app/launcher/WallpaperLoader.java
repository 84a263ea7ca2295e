/*
 * Keeps the launcher's wallpaper sized for the screen and loads wallpaper bitmaps for drawing. A
 * lazily created singleton reads the screen size and WallpaperManager when it is constructed. On
 * legacy-mode systems, apply requests travel as what-0 messages through the worker queue to
 * applyWallpaper. That method compares the wallpaper's decoded size with the manager's desired
 * dimensions, rate-limits itself using a ten-entry history, and suggests new dimensions inside a
 * session guarded by sessionCounter. Listeners hear of changes through a main-thread handler.
 * Several paths reach the hidden wallpaper service by reflection to read, name or replace the
 * wallpaper file, and bitmap helpers center-crop and scale images to the wallpaper bounds.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dalrolin.project_xal.launcher.core.LauncherApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class WallpaperLoader {
    private boolean customized;
    /**
     * Filled by loadDeviceConfig from DeviceCustomization; the key is stored but not read in this
     * class.
     */
    private String deviceKey;
    private Context context;
    /**
     * Holds the short side in x and the long side in y, whatever the orientation, as returned by
     * getScreenSize.
     */
    private Point screenSize;
    private WallpaperManager wallpaperManager;
    private static WallpaperLoader instance;
    /**
     * The listener is held weakly, so registering it does not keep it alive.
     */
    private WeakReference<WallpaperListener> listener;

    /**
     * Upper limit in milliseconds for retryDelay as it grows.
     */
    private static long maxDelay = 30 * 60 * 1000; //30mins

    private boolean enabled = false;

    /**
     * One entry of the apply history; timestamp is in SystemClock.elapsedRealtime milliseconds,
     * and the size is copied from info.
     */
    static class WallpaperSetRecord {
        public long timestamp;
        // In pixels
        public int width;
        // In pixels
        public int height;
        public WallpaperInfo2 info;

        private WallpaperSetRecord() {
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static class WallpaperInfo2 {
        // In pixels
        public int width;
        // In pixels
        public int height;
        /**
         * True when the size came from the current wallpaper file, and false when it came from the
         * system's default_wallpaper resource.
         */
        boolean hasCustom;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    class WallpaperAccessException extends Exception {
    }

    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    private boolean receiverEnabled = false;
    /**
     * Runs on the main looper, so onWallpaperChanged is called on the main thread whichever thread
     * called notifyListener.
     */
    private Handler listenerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 reaches the listener, and nothing is called once the listener has been
            // collected.
            if (msg.what == 0 && WallpaperLoader.this.listener != null) {
                WallpaperListener l = listener.get();
                if (l != null) {
                    l.onWallpaperChanged();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Cached result of isLegacyMode: -1 means not yet computed, 0 means not legacy, and 1 means
     * legacy.
     */
    private int wallpaperMode = -1;

    public interface WallpaperListener {
        void onWallpaperChanged();
    }

    /**
     * Used only when initWallpaper registers it.
     */
    private BroadcastReceiver wallpaperChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
                // The queued apply is cancelled before a new one is scheduled. A burst of change
                // broadcasts therefore leaves one pending apply rather than one per broadcast.
                changeCount++;
                worker.cancelMessages(0);
                scheduleApply("receiver", 0);
            }
        }
    };

    /**
     * loadDeviceConfig and initWallpaper both read LauncherApplication's context, so the
     * application must be set up before the first getInstance call.
     */
    private WallpaperLoader() {
        loadDeviceConfig();
        initWallpaper();
    }

    /**
     * Synchronized so concurrent first callers share a single instance.
     */
    public static synchronized WallpaperLoader getInstance() {
        if (instance == null) {
            instance = new WallpaperLoader();
        }
        return instance;
    }

    public void loadDeviceConfig() {
        this.customized = DeviceCustomization.isCustomized(LauncherApplication.getContext());
        this.deviceKey = DeviceCustomization.getDeviceKey();
    }

    /**
     * Renders the default bitmap, compresses it in memory as JPEG at quality 100, and feeds the
     * bytes to setWallpaperStream. It passes 0 for the size, so no desired dimensions are
     * suggested. Any failure is swallowed. The bitmap is recycled and the stream closed in every
     * case.
     */
    public void applyDefaultWallpaper(Context context) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            bitmap = WallpaperLoader.getInstance().loadDefaultBitmap(context);
            if (bitmap != null && !bitmap.isRecycled()) {
                Bitmap.CompressFormat cpf = Bitmap.CompressFormat.JPEG;
                ByteArrayOutputStream bos = new ByteArrayOutputStream(2 * 1024);
                boolean compressed = bitmap.compress(cpf, 100, bos);
                if (compressed) {
                    byte[] bytes = bos.toByteArray();
                    is = new ByteArrayInputStream(bytes);
                    WallpaperLoader.getInstance().setWallpaperStream(is, 0, 0);
                }
            }
        } catch (Throwable t) {
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Uses the application context rather than a caller's context, so the singleton does not hold
     * an activity.
     */
    private void initWallpaper() {
        this.context = LauncherApplication.getContext();
        WindowManager windowManager = (WindowManager) SystemServices.getSystemService(this.context, Context.WINDOW_SERVICE);
        this.screenSize = getScreenSize(this.context.getResources(), windowManager);
        this.wallpaperManager = WallpaperManager.getInstance(this.context);
        // When the receiver is enabled, the code registers for wallpaper changes, schedules an
        // immediate apply, and sets endPending. With endPending set, every finished set schedules
        // a follow-up apply through endSet.
        if (receiverEnabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
            this.context.registerReceiver(this.wallpaperChangedReceiver, filter);
            this.scheduleApply("init", 0);
            setEndPending(true);
        }
    }

    /**
     * Posts to listenerHandler instead of calling the listener directly, so the worker thread
     * never runs listener code.
     */
    private void notifyListener() {
        listenerHandler.obtainMessage(0).sendToTarget();
    }

    /**
     * Posting happens only on API levels below 21 in legacy mode, and only while the last applied
     * size was accepted. In every other case the call does nothing. Messages carry what 0, which
     * the worker routes to applyWallpaper with source as the argument.
     */
    private void scheduleApply(String source, long delay) {
        if (Build.VERSION.SDK_INT < 21 && isLegacyMode() && sizeSupported) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = source;
            worker.sendDelayed(msg, delay);
        }
    }

    /**
     * The result is computed once and cached. API 21 and up is never legacy. Below that, a device
     * matched by isCm5Device counts as legacy, as does a WallpaperManager that declares a method
     * named generateBitmap.
     */
    public boolean isLegacyMode() {
        if (this.wallpaperMode == -1) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.wallpaperMode = 0;
            } else if (isCm5Device()) {
                this.wallpaperMode = 1;
            } else {
                Method[] methods = WallpaperManager.class.getDeclaredMethods();
                Method target = null;
                if (methods != null) {
                    for (Method method : methods) {
                        if ("generateBitmap".equals(method.getName())) {
                            target = method;
                            break;
                        }
                    }
                }
                if (target != null) {
                    this.wallpaperMode = 1;
                } else {
                    this.wallpaperMode = 0;
                }
            }
        }
        if (this.wallpaperMode == 1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isCm5Device() {
        boolean rst = false;
        String display = Build.DISPLAY;
        // Both conditions must hold: the build display string contains "cm_find5" and the API
        // level is exactly 19.
        if (!TextUtils.isEmpty(display) && display.contains("cm_find5") && Build.VERSION.SDK_INT == 19) {
            rst = true;
        }
        return rst;
    }

    private boolean isSetting() {
        return activeSession > 0;
    }

    /**
     * Blocks, waiting up to one second at a time, while another session is active. It returns 0
     * once more than timeout milliseconds have passed. Otherwise it drops queued applies and
     * returns a new id. The counter starts at 1, so the first id is 2, and a positive result means
     * the caller now owns the session.
     */
    private int beginSet(long timeout) {
        synchronized (sessionCounter) {
            long start = SystemClock.elapsedRealtime();
            while (activeSession > 0) {
                long now = SystemClock.elapsedRealtime();
                // Math.abs keeps the elapsed check meaningful even if the difference came out
                // negative.
                if (Math.abs(now - start) > timeout) {
                    return 0;
                } else {
                    synchronized (sessionCounter) {
                        try {
                            // wait releases the sessionCounter monitor, which lets endSet enter
                            // and call notifyAll.
                            sessionCounter.wait(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
            worker.cancelMessages(0);
            activeSession = sessionCounter.incrementAndGet();
            return activeSession;
        }
    }

    /**
     * The session id must match the active one, or an IllegalStateException is thrown. Clearing
     * the session wakes callers blocked in beginSet. When endPending is set, a new apply is
     * scheduled 1500 ms later to recheck the size after the change.
     */
    private void endSet(int session) {
        synchronized (sessionCounter) {
            if (activeSession != session) {
                throw new IllegalStateException();
            }
            activeSession = 0;
            sessionCounter.notifyAll();
        }
        if (endPending) {
            worker.cancelMessages(0);
            scheduleApply("end wp set", 1500);
        }
    }

    private void setEndPending(boolean pending) {
        endPending = pending;
    }

    /**
     * Serves both as the session id source and as the lock for activeSession.
     */
    private AtomicInteger sessionCounter = new AtomicInteger(1);
    /**
     * 0 means no session is in progress, and any other value is the id of the owner.
     */
    private int activeSession = 0;
    private boolean endPending = false;

    /**
     * Newest record first, capped at ten entries by addHistory.
     */
    private LinkedList<WallpaperSetRecord> history = new LinkedList<>();
    /**
     * Cleared when the manager reports dimensions other than those suggested; after that,
     * scheduleApply posts nothing.
     */
    private boolean sizeSupported = true;

    private long retryDelay = 3 * 60 * 1000; // 3mins
    private float backoffFactor = 1.1f;
    private int changeCount = 0;

    /**
     * scheduleApply posts what-0 messages here and cancelMessages(0) drops queued ones. Each
     * handled message runs applyWallpaper with the source string from msg.obj.
     */
    private WorkerQueue worker = new WorkerQueue("wp", 0, 20000L) {
        @Override
        public void onHandleMessage(Message msg) {
            if (msg.what == 0) {
                applyWallpaper((String) msg.obj);
            }
        }
    };

    /**
     * When ten entries are held, the oldest (last) entry is dropped before the new one is put at
     * the front. Index 0 is therefore the latest apply and index 9 the tenth latest.
     */
    private void addHistory(WallpaperSetRecord record) {
        int maxSize = 10;
        if (history.size() >= maxSize) {
            history.removeLast();
        }
        history.addFirst(record);
    }

    /**
     * Returns null for an index past the end instead of throwing.
     */
    private WallpaperSetRecord getHistoryEntry(int index) {
        if (index >= this.history.size()) {
            return null;
        } else {
            return history.get(index);
        }
    }

    /**
     * Returns early when another session is active, when the manager or wallpaper info is missing,
     * or when the desired size already matches. It also returns early when it ran too recently.
     * Otherwise it claims a session, notifies the listener, suggests the new size, and records the
     * attempt.
     */
    private void applyWallpaper(String source) {
        synchronized (sessionCounter) {
            // A running set will schedule its own follow-up through endSet, so queued requests are
            // dropped rather than kept.
            if (isSetting()) {
                worker.cancelMessages(0);
                return;
            }
        }
        boolean visible = this.visible;
        WallpaperManager wallpaperManager = this.wallpaperManager;
        if (wallpaperManager == null) {
            return;
        }
        WallpaperInfo2 wallpaperInfo2 = loadWallpaperInfo();
        if (wallpaperInfo2 == null) {
            return;
        }
        int minWidth = wallpaperManager.getDesiredMinimumWidth();
        int minHeight = wallpaperManager.getDesiredMinimumHeight();
        Configuration config = context.getResources().getConfiguration();
        boolean isPortrait = config.orientation != Configuration.ORIENTATION_LANDSCAPE;
        // x is the current width and y the current height: the short side in portrait and the long
        // side in landscape.
        int x = isPortrait ? screenSize.x : screenSize.y;
        int y = isPortrait ? screenSize.y : screenSize.x;
        int wallpaperWidth = wallpaperInfo2.width;

        // The desired width is the wallpaper's width, raised to at least the screen width and
        // capped at twice it. For a portrait width of 1080, a 2560-wide wallpaper gives min(2560,
        // 2160) = 2160, and a 720-wide one gives 1080.
        int minBe = Math.min(Math.max(wallpaperWidth, x), 2 * x);

        // Nothing is done when the manager already wants exactly minBe by y.
        if (!(minBe != minWidth || y != minHeight)) {
            return;
        }
        if (!visible) {
            // With visible false, onVisibilityChanged only marks pendingVisibleUpdate and
            // schedules nothing.
            onVisibilityChanged();
        } else {
            WallpaperSetRecord prevRecord = getHistoryEntry(0);
            long currentTimestamp = SystemClock.elapsedRealtime();
            if (prevRecord != null) {
                long diff = currentTimestamp - prevRecord.timestamp;
                // This local value shadows the field. An apply within 5000 ms of the previous one
                // is pushed back to 10000 ms from now.
                long retryDelay = 5000;
                if (diff < retryDelay) {
                    worker.cancelMessages(0);
                    scheduleApply("delay", retryDelay + 5000);
                    return;
                }
                // The field grows by backoffFactor on each pass, capped at maxDelay; for example,
                // 180000 ms becomes 198000 ms.
                this.retryDelay *= backoffFactor;
                this.retryDelay = Math.min(this.retryDelay, maxDelay);
            }
            // Index 9 is the tenth latest apply. If ten applies fell within three minutes, this
            // one is skipped without rescheduling.
            WallpaperSetRecord prevPrev6Record = getHistoryEntry(9);
            if (prevPrev6Record != null) {
                if (currentTimestamp - prevPrev6Record.timestamp < 3 * 60 * 1000) {
                    return;
                }
            }
            // Waits up to 5000 ms for any other session; a result of 0 means it gave up.
            int session = beginSet(5000);
            if (session <= 0) {
                return;
            }
            this.notifyListener();
            try {
                wallpaperManager.suggestDesiredDimensions(minBe, y);
                // A custom wallpaper file is cleared only when the device is not customized.
                if (wallpaperInfo2.hasCustom && !DeviceCustomization.isCustomized(LauncherApplication.getContext())) {
                    clearCustomWallpaper();
                }
                int finalWidth = wallpaperManager.getDesiredMinimumWidth();
                int finalHeight = wallpaperManager.getDesiredMinimumHeight();
                // If the manager does not report back the size just suggested, sizeSupported is
                // cleared. That turns later scheduleApply calls into no-ops.
                if (finalWidth != minBe || finalHeight != y) {
                    sizeSupported = false;
                }
                try {
                    // Keeps the session held for 800 ms after the change. Applies that arrive in
                    // that span are dropped, and beginSet callers wait.
                    Thread.sleep(800);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            } finally {
                // The finally block records the attempt and releases the session even when
                // suggesting the size failed. Without it, activeSession would stay set and every
                // later apply would bail out.
                WallpaperSetRecord historyOfWallpaper = new WallpaperSetRecord();
                historyOfWallpaper.timestamp = SystemClock.elapsedRealtime();
                historyOfWallpaper.width = wallpaperInfo2.width;
                historyOfWallpaper.height = wallpaperInfo2.height;
                historyOfWallpaper.info = wallpaperInfo2;
                addHistory(historyOfWallpaper);
                endSet(session);
            }
        }
    }

    private boolean visible = false;
    private Object visibilityLock = new Object();
    private boolean pendingVisibleUpdate = false;

    /**
     * Decodes only the image bounds, so no pixels are allocated. When the wallpaper file is
     * unavailable or has no size, it falls back to the system default_wallpaper drawable. It
     * returns null when neither source gives a size, and when reading the file descriptor throws,
     * in which case no fallback is tried.
     */
    public WallpaperInfo2 loadWallpaperInfo() {
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = getWallpaperFileDescriptor();
            WallpaperInfo2 info = new WallpaperInfo2();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (descriptor != null) {
                FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            }
            if (descriptor == null || options.outWidth <= 0 || options.outHeight <= 0) {
                // Fall back to the system default wallpaper
                Resources resources = context.getResources();
                // Looks the resource up by name in the android package; an id of 0 means it was
                // not found, and options then keep the failed bounds.
                int resourceIdentifier = resources.getIdentifier("default_wallpaper", "drawable", "android");
                if (resourceIdentifier > 0) {
                    BitmapFactory.decodeResource(resources, resourceIdentifier, options);
                    info.hasCustom = false;
                }
            } else {
                info.hasCustom = true;
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            } else {
                info.width = options.outWidth;
                info.height = options.outHeight;
                return info;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // The descriptor is closed on every path, including the early null returns.
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // Reads the current wallpaper file through the hidden wallpaper service
    private ParcelFileDescriptor getWallpaperFileDescriptor() throws WallpaperAccessException {
        // Walks from WallpaperManager's static sGlobals field to its mService field. It calls the
        // first method named getWallpaper, passing the globals object and an empty Bundle. Any
        // reflection failure surfaces as UnsupportedOperationException.
        WallpaperManager ms = WallpaperManager.getInstance(this.context);
        try {
            Field sf = WallpaperManager.class.getDeclaredField("sGlobals");
            sf.setAccessible(true);
            Object sg = sf.get(null);
            Field msf = sf.getType().getDeclaredField("mService");
            msf.setAccessible(true);
            Object s = msf.get(sg);
            Method[] methods = msf.getType().getDeclaredMethods();
            Method getWallpaperMethod = null;
            if (methods != null) {
                for (Method method : methods) {
                    if ("getWallpaper".equals(method.getName())) {
                        getWallpaperMethod = method;
                        break;
                    }
                }
            }
            if (getWallpaperMethod == null) {
                throw new NoSuchMethodException();
            }
            Bundle options = new Bundle();
            return (ParcelFileDescriptor) getWallpaperMethod.invoke(s, sg, options);
        } catch (Exception e) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * When the service reports the named wallpaper, that name is passed on; otherwise the name is
     * null. Success means the service returned a descriptor and it closed without error.
     */
    private boolean clearCustomWallpaper() {
        boolean success = false;
        int state = getNamedWallpaperState();
        String wallpaperName = null;
        if (state == 1) {
            wallpaperName = "res:apus_wallpaper";
        }
        ParcelFileDescriptor descriptor = setWallpaperByName(wallpaperName);
        if (descriptor != null) {
            try {
                descriptor.close();
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * Runs an apply now when visible, and otherwise remembers that one is owed. Both branches run
     * under visibilityLock, so the flag and the decision stay consistent.
     */
    private void onVisibilityChanged() {
        synchronized (visibilityLock) {
            if (visible) {
                scheduleApply("visible changed", 0);
                pendingVisibleUpdate = false;
            } else {
                pendingVisibleUpdate = true;
            }
        }
    }

    /**
     * Outside legacy mode, this first tries WallpaperManager's getBitmap through reflection.
     * forgetLoadedWallpaper then runs even on success, after the return value is taken. If that
     * fails, or in legacy mode, the wallpaper file is decoded in full, and the result is null when
     * the descriptor cannot be obtained or decoding fails.
     */
    public Bitmap getCurrentBitmap() {
        WallpaperManager manager = WallpaperManager.getInstance(this.context);
        if (manager != null && !isLegacyMode()) {
            try {
                Method method = WallpaperManager.class.getDeclaredMethod("getBitmap");
                return (Bitmap) method.invoke(manager);
            } catch (Exception e) {
            } finally {
                manager.forgetLoadedWallpaper();
            }
        }
        ParcelFileDescriptor descriptor;
        Bitmap bitmap = null;
        try {
            descriptor = getWallpaperFileDescriptor();
        } catch (Exception e) {
            return null;
        }
        if (descriptor == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        } catch (Throwable e) {
        } finally {
            try {
                descriptor.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Invokes the service's setWallpaper(String) through the same sGlobals and mService path. It
     * returns null on any reflection failure or when the service returns nothing.
     */
    private ParcelFileDescriptor setWallpaperByName(String name) {
        ParcelFileDescriptor descriptor = null;
        try {
            Field sf = WallpaperManager.class.getDeclaredField("sGlobals");
            sf.setAccessible(true);
            Object sg = sf.get(null);
            Field msf = sf.getType().getDeclaredField("mService");
            msf.setAccessible(true);
            Object s = msf.get(sg);
            Method method = msf.getType().getDeclaredMethod("setWallpaper", String.class);
            descriptor = (ParcelFileDescriptor) method.invoke(s, name);
        } catch (Exception e) {
        }
        return descriptor;
    }

    /**
     * Returns 0 on API 16 and below, when reflection fails, or when the service answers null. It
     * returns 1 when the service reports the named wallpaper and 2 when it does not.
     */
    public int getNamedWallpaperState() {
        if (Build.VERSION.SDK_INT <= 16) {
            return 0;
        }
        try {
            Field sf = WallpaperManager.class.getDeclaredField("sGlobals");
            sf.setAccessible(true);
            Object sg = sf.get(null);
            Field msf = sf.getType().getDeclaredField("mService");
            msf.setAccessible(true);
            Object s = msf.get(sg);
            Method method = msf.getType().getDeclaredMethod("hasNamedWallpaper", String.class);
            Boolean has = (Boolean) method.invoke(s, "res:apus_wallpaper");
            if (has != null) {
                return has ? 1 : 2;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Dimensions are suggested only when both are positive. The stream is first written into the
     * descriptor from the named-wallpaper call. Failing that, it goes through
     * WallpaperManager.setStream. An IOException while copying to the descriptor propagates to the
     * caller, while a setStream failure returns false.
     */
    public boolean setWallpaperStream(InputStream wallpaperStream, int width, int height) throws IOException {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.context);
        if (wallpaperManager == null) {
            return false;
        }
        if (width > 0 && height > 0) {
            wallpaperManager.suggestDesiredDimensions(width, height);
        }
        ParcelFileDescriptor descriptor = setWallpaperByName("res:apus_wallpaper");
        if (descriptor != null) {
            FileOutputStream os = null;
            try {
                // AutoCloseOutputStream closes the descriptor when the stream is closed, so no
                // separate descriptor close is needed.
                os = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);
                copyStream(wallpaperStream, os);
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            return true;
        }
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // On API 24 and up, the image is applied to both the home and lock screens, with
                // backup allowed.
                wallpaperManager.setStream(wallpaperStream, null, true,
                        WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
            } else {
                wallpaperManager.setStream(wallpaperStream);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies in 32 KiB chunks until read returns a count that is not positive. The caller closes
     * both streams.
     */
    private void copyStream(InputStream is, FileOutputStream fos) throws IOException {
        byte[] buffer = new byte[32 * 1024];
        int len = -1;
        while ((len = is.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
        }
    }

    /**
     * Outside legacy mode, this uses the decoded wallpaper size. In legacy mode, or when decoding
     * fails, it uses the manager's desired minimum. Each side is then raised to at least the
     * screen's short and long side: a 720x1280 wallpaper on a 1080x2340 screen gives 1080x2340.
     */
    public Rect getWallpaperBounds(Context context) {
        Rect rect = new Rect();
        boolean isLegacy = isLegacyMode();
        WallpaperInfo2 wallpaperInfo2 = null;
        if (!isLegacy) {
            wallpaperInfo2 = loadWallpaperInfo();
        }
        if (!isLegacy && wallpaperInfo2 != null) {
            rect.right = wallpaperInfo2.width;
            rect.bottom = wallpaperInfo2.height;
        } else {
            WallpaperManager wm = WallpaperManager.getInstance(context);
            if (wm != null) {
                rect.right = wm.getDesiredMinimumWidth();
                rect.bottom = wm.getDesiredMinimumHeight();
            }
        }
        rect.right = Math.max(rect.right, screenSize.x);
        rect.bottom = Math.max(rect.bottom, screenSize.y);
        return rect;
    }

    /**
     * Prefers the current bitmap, then the manager's drawable rendered at its intrinsic size and
     * fitted to getWallpaperBounds. A current bitmap smaller than the screen is fitted too.
     * Intermediate bitmaps are recycled. Errors are swallowed, leaving whatever bitmap was set
     * last, possibly null.
     */
    public Bitmap loadWallpaperBitmap(Context context) {
        Bitmap bitmap = null;
        WallpaperManager wallpaperManager = null;
        try {
            Bitmap current = null;
            if (!isLegacyMode()) {
                current = WallpaperLoader.getInstance().getCurrentBitmap();
            }
            bitmap = current;
            if (current == null || current.isRecycled()) {
                wallpaperManager = WallpaperManager.getInstance(context);
                if (wallpaperManager != null) {
                    Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                    wallpaperDrawable.setDither(true);
                    Bitmap draw =
                            Bitmap.createBitmap(wallpaperDrawable.getIntrinsicWidth(), wallpaperDrawable.getIntrinsicHeight(),
                                    Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(draw);
                    wallpaperDrawable.setBounds(0, 0, wallpaperDrawable.getIntrinsicWidth(), wallpaperDrawable.getIntrinsicHeight());
                    wallpaperDrawable.draw(c);
                    Rect bounds = getWallpaperBounds(context);
                    bitmap = fitBitmap(draw, bounds.width(), bounds.height());
                    draw.recycle();
                }
            } else if (current.getWidth() < screenSize.x || current.getHeight() < screenSize.y) {
                Rect bounds = getWallpaperBounds(context);
                bitmap = fitBitmap(current, bounds.width(), bounds.height());
                current.recycle();
            }
        } catch (Throwable t) {
        } finally {
            if (null != wallpaperManager) {
                // Releases the copy the manager cached when getDrawable was called.
                wallpaperManager.forgetLoadedWallpaper();
            }
        }
        // A square bitmap on a portrait screen is cropped to a screen-sized region that starts at
        // (height - width) / 2. For a 1080x1920 screen and a 1920-pixel square, the offset is 420,
        // which leaves 420 pixels on each side.
        if (bitmap != null && bitmap.getHeight() == bitmap.getWidth()) {
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            if (height > width) {
                int hDiffer = height - width;
                bitmap = Bitmap.createBitmap(bitmap, hDiffer / 2, 0, width, height);
            }
        }
        return bitmap;
    }

    /**
     * Decodes the bundled drawable with the fixed resource id twice. The first pass reads only its
     * size, which sets inSampleSize. The second pass decodes the pixels, and the result is then
     * fitted to the wallpaper bounds.
     */
    public Bitmap loadDefaultBitmap(Context context) {
        Rect rect = getWallpaperBounds(context);
        Bitmap bitmap = null;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true; // just get image size
        BitmapFactory.decodeResource(context.getResources(), 2131231121, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;
        int destWidth = rect.width();
        int destHeight = rect.height();

        opt.inSampleSize = BitmapRequest.calculateInSampleSize(width, height, destWidth, destHeight);
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeResource(context.getResources(), 2131231121, opt);
        Bitmap window = fitBitmap(bitmap, destWidth, destHeight);
        // fitBitmap draws into a new bitmap, so the decoded source is recycled and only the fitted
        // result is returned.
        if (bitmap != window) {
            bitmap.recycle();
        }
        return window;
    }

    /**
     * Takes a centered source region whose size comes from BitmapUtils.computeFitSize and draws it
     * scaled into a new windowWidth by windowHeight bitmap. For a 2000x1000 source with a fit size
     * of 500x1000, the region spans x 750 to 1250 over the full height.
     */
    public Bitmap fitBitmap(Bitmap bitmap, int windowWidth, int windowHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Point size = BitmapUtils.computeFitSize(width, height, windowWidth, windowHeight);
        // center the crop area
        int x = (width - size.x) / 2;
        int y = (height - size.y) / 2;
        Rect src = new Rect(x, y, x + size.x, y + size.y);

        Bitmap window = Bitmap.createBitmap(windowWidth, windowHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(window);// renders a predetermined size
        Paint p = new Paint();
        p.setAntiAlias(true);
        // The filter adds anti-aliasing and bitmap filtering to every draw on this canvas, which
        // smooths the scaling.
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Rect dst = new Rect(0, 0, windowWidth, windowHeight);
        c.drawBitmap(bitmap, src, dst, p);
        return window;
    }

    /**
     * Returns Point(short side, long side). The display metrics are read first, then the size
     * range on API 16 and up, and finally the real size on API 17 and up. Each later reading
     * overrides the earlier one, and any exception yields (0, 0).
     */
    @SuppressLint("NewApi")
    private Point getScreenSize(Resources resources, WindowManager wm) {
        int min = 0;
        int max = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            Display defaultDisplay = wm.getDefaultDisplay();
            defaultDisplay.getMetrics(metrics);
            max = Math.max(metrics.widthPixels, metrics.heightPixels);
            min = Math.min(metrics.widthPixels, metrics.heightPixels);
            if (Build.VERSION.SDK_INT >= 16) {
                Point maxSize = new Point();
                Point minSize = new Point();
                wm.getDefaultDisplay().getCurrentSizeRange(minSize, maxSize);
                max = Math.max(maxSize.x, maxSize.y);
                min = Math.max(minSize.x, minSize.y);
            }
            if (Build.VERSION.SDK_INT >= 17) {
                Point realSize = new Point();
                wm.getDefaultDisplay().getRealSize(realSize);

                max = Math.max(realSize.x, realSize.y);
                min = Math.min(realSize.x, realSize.y);
            }
        } catch (Exception e) {
            min = 0;
            max = 0;
        }
        return new Point(min, max);
    }

    public boolean isCustomized() {
        return customized;
    }
}
