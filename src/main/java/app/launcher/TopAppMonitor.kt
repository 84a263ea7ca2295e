package app.launcher

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.WindowManager

/**
 * Foreground-app detector: polls the usage stats for the activity last moved to the front and
 * hands each change of the foreground component to the app lock.
 */
object TopAppMonitor {
    private const val POLL_INTERVAL_MS = 500L
    private const val EVENT_WINDOW_MS = 10_000L

    private var context: Context? = null
    private var handler: Handler? = null
    @Volatile
    private var running = false
    @Volatile
    private var lastComponent: ComponentName? = null

    private val poll = object : Runnable {
        override fun run() {
            if (!running) return
            try {
                checkTopApp()
            } catch (e: Exception) {
            }
            handler?.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    /** Once per application: a new application (a new process) gets a fresh polling thread. */
    fun init(context: Context) {
        val app = context.applicationContext
        if (this.context === app) return
        this.context = app
        handler?.looper?.quit()
        running = false
        lastComponent = null
        val thread = HandlerThread("TopAppMonitor")
        thread.start()
        handler = Handler(thread.looper)
        enableService()
    }

    /** Screen on: polling starts again. */
    fun enableService() {
        val h = handler ?: return
        if (!running) {
            running = true
            h.post(poll)
        }
    }

    /** Screen off: polling stops and every unlock granted so far ends. */
    fun disableService() {
        running = false
        handler?.removeCallbacks(poll)
        relock()
    }

    /** The locked list changed: the foreground app is checked again against it. */
    fun onLockListChanged() {
        lastComponent = null
    }

    /** Usage access was just granted. */
    fun onUsageAccessGranted() {
        lastComponent = null
        enableService()
    }

    /** An uninstalled package leaves the locked list. */
    fun removeLockedApp(packageName: String) {
        LockedAppStore.removeAndCommit(packageName)
    }

    /** Window type for the lock overlay and its dialogs; topMost puts it above the status bar before Android 8. */
    @Suppress("DEPRECATION")
    fun getOverlayWindowType(topMost: Boolean): Int = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        topMost -> WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        else -> WindowManager.LayoutParams.TYPE_PHONE
    }

    private fun relock() {
        lastComponent = null
        TempLockStore.clearTempLocked()
        LockedAppStore.lastLockedApps = null
        AppLockHelper.setUnlocked(false)
    }

    private fun checkTopApp() {
        val ctx = context ?: return
        if (!ServiceSettings.isServiceEnabled(ctx) || !AppLockHelper.isLockSetUp(ctx)) return
        val component = queryTopComponent(ctx) ?: return
        if (component == lastComponent) return
        lastComponent = component
        ForegroundWatcher.getInstance(ctx).setCurrentComponent(component)
        AppLockGuard.onComponentChanged(ctx, component)
        if (AppLockHelper.shouldLockComponent(ctx, component)) {
            AppLockHelper.showLockScreen(ctx, component.packageName)
        }
    }

    @Suppress("DEPRECATION")
    private fun queryTopComponent(ctx: Context): ComponentName? {
        val manager = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return null
        val now = System.currentTimeMillis()
        val events = manager.queryEvents(now - EVENT_WINDOW_MS, now) ?: return null
        val event = UsageEvents.Event()
        var top: ComponentName? = null
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND && event.className != null) {
                top = ComponentName(event.packageName, event.className)
            }
        }
        return top
    }
}
