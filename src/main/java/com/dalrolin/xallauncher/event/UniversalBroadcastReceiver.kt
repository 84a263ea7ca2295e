/*
 * Routes system and app broadcasts by action to private handlers that pass them on to launcher
 * singletons such as TopAppMonitor, PushStatsReporter and the package monitors. onReceive is
 * final, so a subclass changes behaviour only through its type: the install-referrer branch checks
 * whether this is UniversalBroadcastGooglePlayReferrerProtectedReceiver. The companion registers
 * two instances at runtime, one for screen, unlock and lock-list events and one for package
 * events. isSystemReady reads the process-wide property that notifySystemReady sets on boot.
 */
package com.dalrolin.xallauncher.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.dalrolin.project_xal.launcher.core.LauncherApplication
import com.tools.athene.MonitorReceiver
import io.branch.referral.InstallListener
import org.teltabex.xrg.receiver.GuardPlayReceiver
import org.teltabex.xrg.receiver.PlayReceiver
import app.launcher.CampaignAppLinkHandler
import app.launcher.GuideManager
import app.launcher.LauncherListenerHub
import app.launcher.LicenseManager
import app.launcher.PushManager
import app.launcher.SearchHelper
import app.launcher.PushStatsReporter
import app.launcher.TopAppMonitor
import app.launcher.UninstallRemindManager

/**
 * xal 全局广播接收器基类
 */
open class UniversalBroadcastReceiver : BroadcastReceiver() {
    /**
     * Actions with no matching branch are ignored without any effect.
     */
    final override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> onScreenOff()
            Intent.ACTION_SCREEN_ON -> onScreenOn(context)
            Intent.ACTION_USER_PRESENT -> onUserPresent()
            Intent.ACTION_BOOT_COMPLETED -> notifySystemReady(context)
            Intent.ACTION_TIME_CHANGED -> onTimeSet()
            "com.google.android.c2dm.intent.RECEIVE" -> onC2dmMessage(context, intent)
            "android.intent.action.PACKAGE_ADDED" -> onPackageAdded(context, intent)
            "android.intent.action.PACKAGE_REMOVED" -> onPackageRemoved(context, intent)
            "com.android.vending.INSTALL_REFERRER" -> handleReferrer(context, intent, this is UniversalBroadcastGooglePlayReferrerProtectedReceiver)
            "usagestats_activate" -> onUsageStatsActivate()
            "com.doit.aar.applock.ACTION_CHANGE_LOCK" ->{
                TopAppMonitor.onLockListChanged()
            }

            Intent.ACTION_LOCKED_BOOT_COMPLETED -> onLockedBootCompleted()
        }
    }

    private fun onUsageStatsActivate() {
        TopAppMonitor.onUsageAccessGranted()
    }

    /**
     * The protected flag picks which Play referrer receiver runs. Only the protected subclass goes
     * on to feed the install listener, whose exceptions are swallowed, and then parses the
     * referrer for campaign links and theme activation.
     */
    private fun handleReferrer(context: Context, intent: Intent, protected: Boolean) {
        if (protected) {
            PlayReceiver().onReceive(context, intent)
        } else {
            GuardPlayReceiver().onReceive(context, intent)
        }
        if (protected) {
            try {
                InstallListener().onReceive(context, intent)
            } catch (e: Exception) {
            }
            val extra = intent.getStringExtra("referrer")
            if (!TextUtils.isEmpty(extra)) {
                CampaignAppLinkHandler.INSTANCE.handleReferrer(context, extra)
                // extra was just checked to be non-empty, so the !! cannot throw here.
                sendThemeActivation(context, parseReferrer(extra!!))
            }
        }
    }

    /**
     * A broadcast goes out only when the site id value contains themePackage as a substring. The
     * intent is addressed to the site id as a package name and carries this app's package name in
     * the packagename extra.
     */
    private fun sendThemeActivation(context: Context, infos: Map<String, String>) {
        val siteId = infos[siteIdKey]
        if (!TextUtils.isEmpty(siteId) && siteId != null && siteId.contains(themePackage)) {
            val themeIntent = Intent()
            themeIntent.action = "theme_activate_launcher"
            themeIntent.setPackage(siteId)
            themeIntent.putExtra("packagename", context.packageName)
            context.sendBroadcast(themeIntent)
        }
    }

    /**
     * Splits on & and then on =, keeping only pieces with exactly two parts. For "a=1&b=&c=2=3",
     * "b=" loses its trailing empty part and "c=2=3" has three parts, so the result is {a=1}.
     * Values are not URL-decoded, and a later duplicate key overwrites an earlier one.
     */
    private fun parseReferrer(referrer: String): HashMap<String, String> {
        val result = HashMap<String, String>()
        val pairs = referrer.split("&".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        for (pair in pairs) {
            val param = pair.split("=".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (param.size == 2) {
                result[param[0]] = param[1]
            }
        }
        return result
    }

    private fun notifySystemReady(context: Context) {
        // Locks on the same string literal as isSystemReady. Equal literals are interned, so both
        // methods share one monitor.
        synchronized("com.dalrolin.xallauncher.SYSTEM_READY") {
            // The property lives only in this process's memory. After a process restart
            // isSystemReady reports false until the next boot broadcast arrives.
            System.setProperty("KEY.com.s10cool.xallauncher.SYSTEM_READY.PROP", "1")
            val readyIntent = Intent("com.dalrolin.xallauncher.SYSTEM_READY")
            readyIntent.setPackage("com.cools10.launcher.super.launchers.s10launcher")
            context.sendBroadcast(readyIntent)
        }
    }

    private fun onScreenOff() {
        TopAppMonitor.disableService()
    }

    /**
     * Silent search starts only once the license is ready, but the monitor service is re-enabled
     * either way, undoing onScreenOff.
     */
    private fun onScreenOn(context: Context) {
        val instance = LicenseManager.getInstance(context)
        if (instance.isReady) {
            SearchHelper.getInstance(context).startSilentSearch("")
        }
        TopAppMonitor.enableService()
    }

    private fun onLockedBootCompleted() {
    }

    private fun onUserPresent() {
        GuideManager.getInstance().refreshReminder()
    }

    private fun onTimeSet() {
    }

    private fun onPackageRemoved(context: Context, intent: Intent) {
        // Without data there is no package name to act on.
        if (intent.getData() == null)
            return

        val data: Uri = intent.getData()!!
        val packageName = data.schemeSpecificPart
        // EXTRA_REPLACING is true when the removal is part of an update. In that case the
        // locked-app entry and the uninstall cleaner are left alone.
        val isReplacing: Boolean = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)

        // 监控APP移除
        MonitorReceiver().onReceive(context, intent)
        LauncherListenerHub.getInstance().onNewIntent(intent)
        if (!isReplacing) {
            TopAppMonitor.removeLockedApp(packageName)
            UninstallRemindManager.openUninstallCleaner(context, packageName)
        }
    }

    private fun onPackageAdded(context: Context, intent: Intent) {
        MonitorReceiver().onReceive(context, intent)
        LauncherListenerHub.getInstance().onIntentReceived(intent)
    }

    private fun onC2dmMessage(context: Context, intent: Intent) {
        // 计算唤醒时间
        val time = System.currentTimeMillis() - PushManager.getInstance().startTime
        // Only wake-ups that arrive within 15 seconds of the push manager's startTime report their
        // delay. For example, 9000 ms is reported and 20000 ms is not, but every message is still
        // counted as a wake-up.
        if (time <= 15000L) {
            PushStatsReporter.reportWakeUpToDestination(time)
        }
        PushStatsReporter.reportWakeUpByMessage() // 上传唤醒次数
    }

    companion object {
        private const val TAG = "UniversalBroadcastReceiver"
        /**
         * Referrer parameter whose value is checked against themePackage in sendThemeActivation.
         */
        private var siteIdKey = "af_siteid"
        private var themePackage = "com.lanvavik.theme"

        fun registerReceivers(application: LauncherApplication) {
            //SCREEN_OFF/SCREEN_ON/USER_PRESENT
            var filter = IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // ACTION_USER_UNLOCKED exists only from API 24, so it is added only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                filter.addAction(Intent.ACTION_USER_UNLOCKED);
            }
            filter.addAction("usagestats_activate")
            filter.addAction("com.doit.aar.applock.ACTION_CHANGE_LOCK")
            // Each filter gets its own receiver instance.
            application.registerReceiverCompat(UniversalBroadcastReceiver(), filter)

            //PACKAGE_ADDED/PACKAGE_REMOVED/PACKAGE_CHANGED
            filter = IntentFilter()
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED)
            // Package broadcasts carry package: URIs and would not match a filter without this
            // scheme.
            filter.addDataScheme("package")
            application.registerReceiverCompat(UniversalBroadcastReceiver(), filter)
        }

        /**
         * 是否已收到system_ready信号
         */
        @JvmStatic
        fun isSystemReady(): Boolean {
            synchronized("com.dalrolin.xallauncher.SYSTEM_READY") {
                // Defaults to "0", so an unset property reads as not ready.
                val sys_ready: String? = System.getProperty("KEY.com.s10cool.xallauncher.SYSTEM_READY.PROP", "0");
                return sys_ready == "1";
            }
        }
    }
}
