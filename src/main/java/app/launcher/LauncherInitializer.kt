/*
 * Sets up the launcher process. It works out whether this run follows a first install, the first
 * launch after an upgrade, or a repeat launch, records that in the "l_core_sp" preferences, and
 * connects many SDKs to the launcher's stats reporter and remote config. An instance's start()
 * hands identity data to AppIdentity. init() then handles the version update, sets up crash,
 * trade, Fantasy and tracker modules, and runs the companion's one-shot initialize() only when the
 * license manager reports ready. Launch state and first-use time sit in the private LauncherState
 * object, loaded from preferences on first read and served from memory afterwards. Most nested
 * classes are adapters that forward SDK events to LauncherStatsReporter or supply fixed ids,
 * versions and Policy values.
 */
package app.launcher

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.gardevio.common.AlexListener
import com.gardevio.model.AccountGardevioDaemon
import com.gardevio.module.jobscheduler.daemon.JobSchedulerDaemon
import com.dalrolin.project_xal.launcher.clean.NotificationModuleConfig
import com.dalrolin.project_xal.launcher.core.LauncherApplication
import com.dalrolin.project_xal.launcher.search.integration.PlatformSearchInterfaceImpl
import com.dalrolin.project_xal.launcher.settings.launcher.UpdateUserGotoFantasySettingActivity
import com.dalrolin.project_xal.launcher.statistics.GlobalSearchStatistics
import com.dalrolin.xallauncher.event.UniversalBroadcastReceiver
import com.elbelix.customize.requests.bean.ThemeBean
import com.garlavia.launch.thememeta.ThemeBundleDesc
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.ellalor.activity.EllalorWeb
import org.saturn.stark.openapi.StarkEventsReporter

/**
 * Instances keep only the application; all shared state lives in the companion, so every instance
 * and every static caller sees the same launch state and initialized flag.
 */
@SuppressLint("LongLogTag")
class LauncherInitializer(private val mApplication: LauncherApplication) {

    companion object {

        /**
         * Process-wide cache. The MIN_VALUE sentinels mean "not loaded yet" and are kept apart
         * from -1, which resolveFirstUseTime returns when no first-use time can be found.
         */
        private object LauncherState {

            /**
             * Set once by initialize(), never cleared, so a second call in the same process does
             * nothing.
             */
            var initialized = false

            /**
             * The version code read from sp_last_update_ins_vc. It stays MIN_VALUE on a first
             * install, and handleVersionUpdate logs and stores it for state 11.
             */
            var lastUpdateVersion = Long.MIN_VALUE

            var firstUseTime = Long.MIN_VALUE

            /**
             * After loading it is one of 1, 10, 11 or 100, as chosen in loadLaunchState.
             */
            var launchState = Int.MIN_VALUE
        }

        /**
         * 获取首次使用时间
         */
        fun getFirstUseTime(): Long {
            // A single load fills both launchState and firstUseTime, so whichever getter runs
            // first pays for the preference read for both.
            if (LauncherState.firstUseTime == Long.MIN_VALUE) {
                loadLaunchState(LauncherApplication.getContext())
            }

            return LauncherState.firstUseTime
        }

        /**
         * The setters change only the in-memory cache; preference writes happen in
         * handleVersionUpdate.
         */
        fun setLaunchState(launchState: Int) {
            LauncherState.launchState = launchState
        }

        fun setFirstUseTime(firstUseTime: Long) {
            LauncherState.firstUseTime = firstUseTime
        }

        /**
         * 获取当前启动状态
         */
        fun getLaunchState(): Int {
            // Loading reads preferences as they were before handleVersionUpdate writes them, and
            // the cached value is not reread, so the state holds for the rest of the process.
            if (LauncherState.launchState == Int.MIN_VALUE) {
                loadLaunchState(LauncherApplication.getContext())
            }

            return LauncherState.launchState
        }

        /**
         * Trace: a fresh install has no key, gives -1 and state 1, and handleVersionUpdate then
         * stores 136 in both keys, so the next start gives state 10. An upgrade from 120 gives
         * state 11, after which 136 and 120 are stored, so the next start gives state 100.
         */
        private fun loadLaunchState(context: Context) {
            val sp = PreferenceUtils.getPreferences(context, "l_core_sp")
            // 获取上次安装分支时的版本号
            val lastInstalledVersion = sp.getLong("sp_last_update_ins_vc", -1)
            // 136 is the version code that initUpdater and initCoreSdks also pass on.
            if (lastInstalledVersion == -1L) {
                // 首次安装的用户
                setLaunchState(1)
                setFirstUseTime(resolveFirstUseTime(context, 1, sp))

            } else if (lastInstalledVersion != 136L) {
                // 安装后此版本首次启动的用户
                LauncherState.lastUpdateVersion = lastInstalledVersion
                setLaunchState(11)
                setFirstUseTime(resolveFirstUseTime(context, 11, sp))

            } else {
                // 此版本已经启动过的用户
                LauncherState.lastUpdateVersion = lastInstalledVersion
                // The default 0 makes a missing key count as "not 136", so such a user lands in
                // state 100.
                val lastLastInstalledVersion = sp.getLong("sp_last_last_update_ins_vc", 0)
                if (lastLastInstalledVersion != 136L) {
                    setLaunchState(100)
                    setFirstUseTime(resolveFirstUseTime(context, 100, sp))
                } else {
                    setLaunchState(10)
                    setFirstUseTime(resolveFirstUseTime(context, 10, sp))
                }
            }
        }

        /**
         * A first install (state 1) takes the current time. Other states prefer the stored key,
         * then the package's firstInstallTime. If that lookup throws, -1 is returned.
         */
        private fun resolveFirstUseTime(context: Context, launchState: Int, sp: SharedPreferences): Long {
            var firstUseTime: Long = -1
            if (launchState != 1) {
                firstUseTime = sp.getLong("key_first_use_a_l_time", -1)
                if (firstUseTime == -1L) {
                    // 通过PackageInfo读取首次使用时间
                    try {
                        // Same package name that initCoreSdks gives to AppIdentity.init.
                        val packageInfo = context.packageManager.getPackageInfo("com.example.home", 0)
                        firstUseTime = packageInfo.firstInstallTime
                    } catch (e: Exception) {
                        //ignore
                    }
                }
            } else {
                firstUseTime = System.currentTimeMillis()
            }

            return firstUseTime
        }

        fun initialize(context: Context) {
            if (LauncherState.initialized) {
                return
            }

            // The flag is set before any step runs, so if a later step throws, a retry still
            // returns at once and the remaining steps are skipped.
            LauncherState.initialized = true

            // Throws ClassCastException if the application object is not a LauncherApplication.
            val application = context.applicationContext as LauncherApplication

            //初始化NotificationChannel
            NotificationChannels.INSTANCE.createChannels()
            AppBootstrap.init(context.applicationContext as Application)
            ServiceBootstrap.init(context.applicationContext)

            // The daemon manager is configured here but left disabled at the end of
            // initGardevioDaemons.
            initGardevioDaemons(context.applicationContext)

            //安装模块
            ModuleInstaller.install(application, PolicyInfoProvider::class.java)

            // 启动初始化处理器
            StartupHelper.init()

            // Stats comes before the theme, account, assistant and push setups, whose listeners
            // report through LauncherStatsReporter.
            initStats(application)

            initThemeServices(application)

            initAccountModule(application)

            initAssistantServices(application)

            initPushServices(application, context.applicationContext)

            initSearchWidget(context.applicationContext)

            // Registers three singletons as the search providers in one call.
            ProviderRegistry2.setProviders(PlatformSearchInterfaceImpl.getInstance(), SearchEngineProvider.getInstance(), GlobalSearchStatistics.getInstance())

            initAnimation(context.applicationContext)

            initSearchPanel(context.applicationContext)

            initUnused(context.applicationContext)

            initPlaceholder(application)

            application.initDispatcher(context.applicationContext)

            ModuleRegistry.register(NotificationModuleConfig(context.applicationContext))

            // AppNameProvider hands the phone-state helper the app's label as its id.
            PhoneStateHelper.init(context.applicationContext, AppNameProvider(context))

            //清理模块
            CpuTempConfig.setProvider(CpuCoolerServiceImpl())
            // The CPU-temperature provider is set before CleanManager.init receives the
            // junk-cleaner service.
            CleanManager.init(context.applicationContext, JunkCleanerServiceImpl())

            AppEnvironment.init()

            //顶层activity检测
            TopAppMonitor.init(context)
        }

        /**
         * 统计 SDK 初始化
         */
        private fun initStats(application: Application) {
            // Stat
            val statsBuilder = StatsConfig.Builder.getInstance()
                    .setStatsListener(BundleEventSink)
            // The StatsConfig builder routes stat events to BundleEventSink before the main Config
            // is built.
            statsBuilder.init(application)

            // The pid 20180 matches the "20180" given as the ad app id, the push id and the
            // CommonParamsBuilder id. Of the listed switches, only stats is enabled.
            Config.Builder.getInstance()
                    .setChannelId(AppIdentity.getChannelId())
                    .setPid(20180.toShort())
                    .setClientId(AppIdentity.getClientId())
                    .setPackageName("com.example.home")
                    .setEnableTrace(false)
                    .setEnableCache(false)
                    .setEnableReport(false)
                    .setEnableStats(true)
                    .setTextSink(ToastAndLinkHandler(application))
                    .setTracker(AnalyticsCallback())
                    .init(application)
        }

        /**
         * Ad SDK setup is wrapped in a try, so a failing builder or init also skips
         * initStarkReporter. The later steps still run.
         */
        private fun initPushServices(application: Application, context: Context) {
            // 初始化 EventLogger
            ModuleStatusReporter.setListener(ReportCallbackImpl())

            // 初始化AdSdk
            try {
                val adSettings = AdSettings.Builder()
                        .setChannelId(AppIdentity.getChannelId())
                        .setAppId("20180")
                        .setVersion("1.2.3")
                        .build()

                val options = AdOptions.Builder()
                        .setEventListener(NewsFilterChecker(context))
                        .setConfig(adSettings)
                        .build()

                AdSdk.init(application, options, "com.example.home")

                initStarkReporter(context)
            } catch (e: Exception) {
            }

            // This second AdSdk.init overload, with only a context, runs whether or not the
            // guarded init above succeeded.
            AdSdk.init(context)

            // 远端配置初始化
            ConfigSupport.setValueProvider(ConfigValueProvider())

            // Push client: its statistics (the wake-up reports) go to the launcher's tracker.
            PushManager.getInstance().setListener(BundleLogger())
            // The listener is attached before init, so events raised during push initialization
            // already have a receiver.
            PushManager.getInstance().init(context, PushSettings())
        }

        /**
         * 初始化主题相关类
         */
        private fun initThemeServices(context: Context) {
            // The content SDK gets its database turned off and ServerConfigProvider as its cache
            // factory.
            ContentSdk.ConfigBuilder(context)
                    .setDatabaseEnabled(false)
                    .setCacheFactory(ServerConfigProvider())
                    .build()

            // WallpaperHandler answers the theme SDK's import, apply, save and query calls.
            ThemeProviderManager.getInstance().setProvider(WallpaperHandler(context))

            AnalyticsDispatcher.getInstance().setListener(BundleLogger2())
        }

        /**
         * 初始化助手相关类
         */
        private fun initAssistantServices(context: Context) {
            // ThemeInfoProvider supplies client, channel, device and signature values to this
            // second content config.
            ContentSdkConfig.Builder(context)
                    .setCacheEnabled(false)
                    .setDeviceInfo(ThemeInfoProvider())
                    .build()

            //change log redirecting
            EventDispatcher.getInstance().setListener(BundleLogger())
        }

        /**
         * 初始化Stark SDK
         */
        private fun initStarkReporter(context: Context) {
            val configHub = LauncherConfig.getInstance(context)
            // With the SDK switched off in LauncherConfig, no Stark reporter is installed.
            if (!configHub.isSdkEnabled) {
                return
            }
            StarkEventsReporter.init(StarkEventsAdapter())
        }

        /**
         * 初始化账号模块
         */
        private fun initAccountModule(application: Application) {
            // Any exception here is swallowed. A failure in the builder skips the EllalorWeb proxy
            // and the ad provider as well.
            try {
                AccountShareHooks.builder(application)
                        .setCallback(AccountHooks())
                        .setListener(AccountHooks.Options())
                        .setTag(AccountTag("account_module"))
                        .build()
                EllalorWeb.setAccountPluginProxy(AccountPluginProxy(application))
                AdProviderHolder.setProvider(AppServiceBridge())
            } catch (ignored: Exception) {
            }
        }

        /**
         * 初始化搜索类
         */
        private fun initSearchPanel(context: Context) {
            // Analytics
            AnalyticsInitializer(context)
        }

        private fun initSearchWidget(context: Context) {
            val controlConfig = UserTagConfig()
            // NoopCallback ignores control changes, so only UserTagConfig affects the scenarized
            // control.
            ScenarizedControl.init(context, controlConfig, NoopCallback)
        }

        /**
         * 初始化动画类
         */
        private fun initAnimation(context: Context) {
            val intentMgr = IntentHookManager.getInstance()
            // Intent hooking is switched off before the content config and listeners are set.
            intentMgr.setEnabled(false)

            val configBuilder = ContentConfig.ConfigBuilder(context)
                    .setCacheEnabled(false)
                    .setAppInfoProvider(AdConfigProvider())
            configBuilder.build()

            ActionDispatcher.getInstance().setListener(NewsOpener)

            EventHub.getInstance().setListener(EventLogger())

            // The feed database is initialized after the content config is built and the listeners
            // are attached.
            ContentDatabaseHolder.getInstance(context).initDataBase()

            VideoPlayerManager.getInstance().initPlayer(context)

            ContentConfigManager.getInstance().setContentProp(FeedConfig())
        }

        /**
         * 初始化lachesis守护
         */
        private fun initGardevioDaemons(context: Context) {
            // Two minutes, which is 120000 ms, between daemon liveness checks.
            val intervalMillis = TimeUnit.MINUTES.toMillis(2)
            //添加日志打印
            GardevioManager.addListener(AlexLogListener("gardevio_module"))
            GardevioManager.init(context, DaemonConfigBuilder()
                    //添加守护模块：JobService
                    .addDaemon(JobSchedulerDaemon.a())
                    //添加守护模块：用户账号同步
                    .addDaemon(AccountGardevioDaemon.Builder())
                    //守护存活检测间隔
                    .setInterval(intervalMillis))
            // Runs after init, so the daemons are registered but disabled.
            GardevioManager.setEnabled(false)
        }

        private fun initUnused(context: Context) {}

        /**
         * Keys are registered before load() so the fetch includes them. One handler instance
         * serves as both listener and observer.
         */
        private fun initTradeConfig() {
            // 注册要从线上拉配置的key
            Policy.registerKeys("content", "activity", "g_trade_locker_v5", "g_trade_locker_v5_ad",
                    "Trade_SkConfig", "Trade_NotifyAds", "g_trade_autoopt",
                    "g_trade_charging_v2", "x_odin")

            // 设置监听
            val handler = StatsEventHandler()
            Policy.setListener(handler)
            Policy.setObserver(handler)

            // 加载
            Policy.load()
        }

        /**
         * Uses its own StatsEventHandler instance, separate from the one in initTradeConfig.
         */
        private fun initTradeCallbacks() {
            TradeTracker.register(StatsEventHandler())
            TradeTracker.start()
        }

        private fun initPlaceholder(application: Application) {
            // do nothing
        }

        private class AppNameProvider(private val context: Context) : DeviceIdProvider {

            override fun getId(): String? {
                    // Resolves the application label through labelRes, so the id is the localized
                    // app name.
                    return context.applicationContext.getString(context.applicationContext.applicationInfo.labelRes)
                }
        }

        private class ThemeInfoProvider : DeviceInfo {
            override fun getAppKey(): String = AppIdentity.getClientId()

            override fun getChannel(): String = AppIdentity.getChannelId()

            override fun getUserId(): String? = "1.2.3.5009"

            /**
             * The token is the default locale's string form, for example "en_US".
             */
            override fun getToken(): String? = Locale.getDefault().toString()

            override fun getDeviceId(): String = DeviceUtil.getDeviceId()

            override fun getSignature(): ByteArray = SignatureUtil.getSignatureHash()
        }

        /** The push client's settings: this app's id, its version as the registration token, its client id. */
        private class PushSettings : PushConfig {
            override fun getId(): String = "20180"

            override fun getToken(): String = AppIdentity.getVersionName()

            override fun getAccountId(): String? = null

            override fun getNewClientId(): String? = AppIdentity.getClientId()

            override fun getRegion(): String? = null

            override fun getExtra(): String? = null
        }

        /**
         * One class serves two interfaces: EventDispatcher in initAssistantServices and
         * PushManager in initPushServices. Both send events to reportBundleEvent.
         */
        private class BundleLogger : EventDispatcher.EventListener, PushListener {
            override fun onEvent(type: Int, bundle: Bundle?) {
                LauncherStatsReporter.reportBundleEvent(type, bundle)
            }
        }

        private class AlexLogListener(private val moduleName: String) : AlexListener {
            override fun log(type: Int, params: Bundle) {
                // Prefixes each tracked event with the module name given at construction, here
                // "gardevio_module".
                LauncherStatsReporter.reportTrackedEvent(moduleName, type, params)
            }
        }

        /**
         * Supplies fixed values to the content config built in initAnimation.
         */
        private class AdConfigProvider : AppInfoProvider {

            override fun getAppId(): Int {
                return 2
            }

            override fun getVersionCode(): Int {
                return 2
            }

            override fun getChannel(): String? {
                return AppIdentity.getClientId()
            }

            override fun getLanguage(): String? {
                return AppIdentity.getChannelId()
            }
        }

        private object NewsOpener : ActionDispatcher.Listener {

            override fun onDispatch(context: Context, id: String) {
                // Casts the context to Activity, so a non-Activity context throws
                // ClassCastException.
                SearchLauncher.startSearch(context as Activity, id, "ter_news", "feed_news")
            }
        }

        /**
         * Plain events and flush events go to two different reporter methods.
         */
        private class EventLogger : EventHub.Listener {
            override fun logEvent(eventCode: Int, params: Bundle?) {
                LauncherStatsReporter.reportBundleEvent(eventCode, params)
            }

            override fun logEventFlush(eventCode: Int, bundle: Bundle?) {
                LauncherStatsReporter.reportEventWithParams(eventCode, bundle)
            }
        }

        /**
         * Each getter reads a Policy value by key and falls back to the inline default. The !!
         * throws NullPointerException if Policy.getString returns null.
         */
        private class FeedConfig : ContentConfigSource() {

            override fun getGdpr(): String {
                return Policy.getString("qHjOAgq", "http://feed.content.example/router?" + "method=gdpr.set&protocol=dson")!!
            }

            override fun getChannelTime(): Int {
                return Policy.getInt("qxqOWM", 10)
            }

            override fun getApiSubmit(): String {
                return Policy.getString("SPpypPS", "http://feed.content.example/router?" + "method=log.submit&protocol=dson")!!
            }

            override fun getLeftHeadlineShowEnable(): Int {
                return Policy.getInt("vHZW0sf", 1)
            }

            override fun getPhotoList(): String {
                return Policy.getString("3jIOP9", "http://feed.content.example/photo/list2?protocol=dson")!!
            }

            override fun getVideoDetail(): String {
                return Policy.getString("ia1776M", "http://feed.content.example/router?" + "method=video.detail&protocol=dson")!!
            }

            override fun getChannel(): String {
                return Policy.getString("WG5R3FP", "http://feed.content.example/router?" + "method=channel.list&protocol=dson")!!
            }

            override fun getPhotoDetail(): String {
                return Policy.getString("faGoEgJ", "http://feed.content.example/photo/get?protocol=dson")!!
            }

            override fun getNewsList(): String {
                return Policy.getString("sHUi7Jv", "http://feed.content.example/router?" + "method=news.list&protocol=dson")!!
            }

            override fun getVideoRecommdList(): String {
                return Policy.getString("YHfwZkm", "http://feed.content.example/router?" + "method=video.recommend.list&protocol=dson")!!
            }

            override fun getNewsDetail(): String {
                return Policy.getString("DnV0aG", "http://feed.content.example/mercury/news/detail?protocol=dson")!!
            }

            override fun getTimerRequestCountry(): Int {
                return Policy.getInt("oG7T3qc", 24)
            }

            override fun getVideoList(): String {
                return Policy.getString("aGhOL07", "http://feed.content.example/router?" + "method=video.list&protocol=dson")!!
            }
        }

        private object NoopCallback : ControlChangeListener {

            override fun onChanged() {}
        }

        private class UserTagConfig : ScenarizedControl.ControlConfig() {

            override fun getActionFilter(): String? {
                return UserTagSdk.actionUpdate
            }

            override fun getDayCount(): String? {
                // An absent "activeDays" tag reads as "0".
                return UserTagSdk.getTagValue("activeDays", "0")
            }
        }

        private object BundleEventSink : StatsListener {

            override fun log(tag: Int, bundle: Bundle?) {
                LauncherStatsReporter.reportBundleEvent(tag, bundle)
            }
        }

        private class ToastAndLinkHandler(private val application: Application) : TextSink {

            override fun showText(text: CharSequence, duration: Int) {
                // The duration argument is ignored; only the text is shown.
                MessageHelper.show(application, text.toString())
            }

            override fun recordEvent(title: String, url: String) {
                // The title is dropped; only the url is shared.
                ShareUtils.shareText(application, url)
            }
        }

        /**
         * Only trackEvent forwards anything; initialize and trackPage do nothing.
         */
        private class AnalyticsCallback : Tracker {

            override fun initialize(context: Context, durationMillis: Int, triggerCount: Int) {

            }

            override fun trackPage(stateName: String, fromState: String, toState: String, parameters: Bundle) {

            }

            override fun trackEvent(type: Int, parameters: Bundle) {
                LauncherStatsReporter.reportBundleEvent(type, parameters)
            }
        }

        private class StarkEventsAdapter : StarkEventsReporter.IEventsReporter {

            /**
             * The context is ignored. Plain events go to StarkLogHolder.log and flush events to
             * logToSecondary.
             */
            override fun logEvent(context: Context, eventCode: Int, params: Bundle?) {
                StarkLogHolder.log(eventCode, params)
            }

            override fun logEventThenFlush(context: Context, eventCode: Int, params: Bundle?) {
                StarkLogHolder.logToSecondary(eventCode, params)
            }
        }

        /**
         * The "content sdk" service configuration.
         */
        private class ServerConfigProvider : ThemeInfo {

            /**
             * Passed to the content SDK through setCacheFactory in initThemeServices.
             */
            override fun getClientId(): String? = AppIdentity.getClientId()

            override fun getLocale(): String? = Locale.getDefault().toString()

            override fun getSignatureHash(): ByteArray? = SignatureUtil.getSignatureHash()

            override fun getUniqueId(): String? = DeviceUtil.getDeviceId()

            override fun getChannelId(): String? = AppIdentity.getChannelId()

            override fun getVersionName(): String? = "1.2.3.5009"
        }

        /**
         * theme sdk 相关的定制逻辑
         */
        private class WallpaperHandler(private val context: Context) : ThemeProviderManager.ThemeProvider {

            override fun getToken(): String? {
                val manager = ThemeManager.getInstance()
                // The token is the package name of the theme currently applied.
                return manager.currentDesc.themePackageName
            }

            override fun importTheme(context: Context, uri: Uri, wallpaperApplyCallback: ImportListener) {
                val useCaseExecutor = UseCaseExecutor.getInstance()
                // The check runs through UseCaseExecutor, and WallpaperApplyCallback turns the
                // check result into an import success or an import error.
                useCaseExecutor.execute(WallpaperChecker(),
                        WallpaperChecker.WallpaperCheckRequest(context, uri),
                        WallpaperApplyCallback(wallpaperApplyCallback))
            }

            override fun fetchTheme(packageName: String, themeApplyCallback: ThemeCallback) {
                // A null or empty package name applies an empty theme description instead of an
                // installed theme.
                val bundleDesc: ThemeBundleDesc = if (TextUtils.isEmpty(packageName)) {
                    ThemeBundleDesc.emptyOf()
                } else {
                    ThemeBundleDesc.installedApusThemeOf(packageName)
                }

                val applyListener = object : ThemeManager.ApplyListener {
                    override fun onStateChanged(error: Int) {
                        // Every state change is reported as an error, and the error code is not
                        // passed on.
                        themeApplyCallback.onError()
                    }

                    override fun onApplied() {
                        themeApplyCallback.onSuccess()

                        val logBundle = Bundle()
                        logBundle.putString("name_s", "theme_apply")
                        // Logs the launcher's own package, not the theme package. The event id is
                        // shared with reportStart, and name_s tells the two apart.
                        logBundle.putString("package_s", context.packageName)
                        TrackerApi.getTracker().trackEvent(67244405, logBundle)
                    }
                }

                ThemeManager.getInstance().applyThemeWithCallback(bundleDesc, applyListener)
            }

            override fun saveTheme(context: Context, uri: Uri) {
                DeepLinkRouter.routeUri(context, uri, null)
            }

            override fun queryThemes(pnams: String, fullSearch: Boolean): List<ThemeBean> {
                val list = ArrayList<ThemeBean>()
                // Installed themes are copied into a new ArrayList before being returned.
                val installedThemes = ThemeListLoader.loadInstalledThemes(context, pnams, fullSearch)
                list.addAll(installedThemes)
                return list
            }

            private class WallpaperApplyCallback internal constructor(private val callback: ImportListener) : UseCase.Callback<WallpaperChecker.WallpaperCheckResult> {

                override fun onResult(result: WallpaperChecker.WallpaperCheckResult?) {
                    // A null result makes the !! throw NullPointerException.
                    if (result!!.isValid) {
                        callback.onImportSuccess()
                    } else {
                        callback.onImportError()
                    }
                }

                override fun onFinished() {}
            }
        }

        private class BundleLogger2 : AnalyticsDispatcher.EventListener {
            override fun onEvent(type: Int, params: Bundle?) {
                LauncherStatsReporter.reportBundleEvent(type, params)
            }
        }
    }

    /**
     * Passes the version code, version name and package to AppIdentity, whose getters the provider
     * classes read.
     */
    fun start() {
        initCoreSdks()
    }

    /**
     * handleVersionUpdate runs first, so the launch state is loaded and preferences updated before
     * other modules start.
     */
    fun init() {
        val context = mApplication
        LauncherApp.init(mApplication)
        AppContext.init(mApplication)
        AppEnvironment.init(mApplication)
        ProcessUtils.init(mApplication)
        CommonParamsBuilder.setIds(arrayOf("20180"))

        handleVersionUpdate(context)

        initUpdater(context)

        initTradeConfig()
        
        initFantasyEntry()

        initAdSdk()

        initTradeCallbacks()

        val licenseManager = LicenseManager.getInstance(context)
        // The full SDK setup in initialize() runs here only when the license manager is ready;
        // otherwise this call skips it.
        if (licenseManager.isReady) {
            initialize(context)
        }

        // 注册事件接收Receiver
        UniversalBroadcastReceiver.registerReceivers(mApplication)

        // The observer keeps a reference to this initializer.
        context.registerActivityLifecycleCallbacks(ActivityLifecycleObserver(this))

        context.registerActivityLifecycleCallbacks(LocaleLifecycleCallbacks())

        // The campaign app-link fetch runs only when getDebugLevel() returns 1.
        if (LauncherApplication.getDebugLevel() == 1) {
            CampaignAppLinkHandler.INSTANCE.fetchCampaignAppLink(context)
        }

        // Reported last, after every step above has run.
        reportStart()
    }

    /**
     * Only states 1 and 11 write preferences. States 10 and 100, and any other value, change
     * nothing.
     */
    private fun handleVersionUpdate(context: Context) {
        when (getLaunchState()) {
            1 -> {
                val sp = PreferenceUtils.getPreferences(context, "l_core_sp")
                val editor = sp.edit()

                LauncherStatsReporter.reportEvent(50486901)
                // All three version keys get 136, so the next launch reads last and last-last
                // equal to 136 and gets state 10.
                editor.putLong("sp_first_ins_vc", 136L)
                editor.putLong("sp_last_update_ins_vc", 136L)
                editor.putLong("sp_last_last_update_ins_vc", 136L)
                // Both first-use keys receive the current time resolved for state 1.
                editor.putLong("key_first_use_a_l_time", getFirstUseTime())
                editor.putLong("key_u_first_use_a_l_time", getFirstUseTime())
                editor.apply()
            }

            10 -> {
            }

            11 -> {
                // 首次升级此版本用户

                val logBundle = Bundle()
                val sp = PreferenceUtils.getPreferences(context, "l_core_sp")
                val editor = sp.edit()
                // The previous version code, for example 120, is logged before the keys are
                // overwritten.
                logBundle.putLong("last_version_l", LauncherState.lastUpdateVersion)
                LauncherStatsReporter.reportBundleEvent(50489973, logBundle)

                editor.putLong("sp_last_update_ins_vc", 136L)
                // Moves the old version into last-last, so the next launch sees 136 versus 120 and
                // gets state 100.
                editor.putLong("sp_last_last_update_ins_vc", LauncherState.lastUpdateVersion)

                // 记录用户首次使用升级后版本的时间
                editor.putLong("key_u_first_use_a_l_time", System.currentTimeMillis())

                // 记录老用户首次使用的时间
                if (!sp.contains("key_first_use_a_l_time")) {
                    // For users with no stored first-use time, this holds the package install
                    // time, or -1 if that lookup failed. sp_first_ins_vc 0 marks that the first
                    // installed version is unknown.
                    editor.putLong("key_first_use_a_l_time", getFirstUseTime())
                    editor.putLong("sp_first_ins_vc", 0)
                }
                editor.apply()
            }

            100 -> {
            }

            else -> {
            }
        }
    }

    /**
     * Crash reporting gets the app name, version name "1.2.3.5009", version code 136 and debug
     * true, with reporting enabled.
     */
    private fun initUpdater(application: Application) {
        val serverConfig = ServerConfig(application, application, application.getString(R.string.app_name),
                "1.2.3.5009",
                136,
                true)
        serverConfig.isReportEnabled = true
        CrashReportPrefs.init(application, serverConfig)
    }

    private fun initCoreSdks() {
        val app = mApplication

        AppIdentity.init(app,
                136,
                "1.2.3.5009",
                true,
                "com.example.home",
                R.string.app_name,
                R.drawable.ic_launcher)

        TrackerApi.initialize(app)

        ModuleInstaller.install(mApplication)
    }

    private fun initAdSdk() {
        TrackerApi.setDebugLogger(false)
        // The debug logger is turned off before this second initialize call, which also registers
        // UserInfoProvider. The ALEX monitor option is turned off after it.
        TrackerApi.initialize(mApplication, UserInfoProvider::class.java)
        // 关闭alex监控模块
        TrackerApi.setOption(TrackerOption.ENABLE_ALEX_MONITOR, false)
    }

    private fun reportStart() {
        val bundle = Bundle()
        // name_s tags this as the launcher start under the shared event id 67244405.
        bundle.putString("name_s", "launcher_start")
        LauncherStatsReporter.reportBundleEvent(67244405,
                bundle)
    }
    
	private fun initFantasyEntry() {
	    // FantasyFeatureConfig supplies the channel, events and flags for the Fantasy module.
	    FantasyCore.getInstance().init(mApplication,
	            FantasyFeatureConfig())
	}

    /**
     * The app field is kept, but only the remaining arguments go to BaseConfig.
     */
    private class ServerConfig(val app: Application, context: Application, appName: String, versionName: String, versionCode: Int, debug: Boolean) : BaseConfig(context, appName, versionName, versionCode, debug) {

        override fun getHost(): String {
            // The host comes from ServerUtil.getRandomHost with a %d pattern and the count 2.
            // Client and channel ids come from AppIdentity.
            return ServerUtil.getRandomHost("c%d.api.service.example", 2)
        }

        override fun getClientId(): String {
            return AppIdentity.getClientId()
        }

        override fun getChannelId(): String {
            return AppIdentity.getChannelId()
        }
    }
    
    private class FantasyFeatureConfig : FantasyCore.Builder() {
	
	    override fun getChannel(): String = AppIdentity.getChannelId()
	
	    override fun getAction(): FantasyCore.ActionInfo? {
	        return FantasyCore.ActionInfo(R.drawable.ic_launcher, "", -1)
	    }
	
	    override fun onEvent(type: Int, bundle: Bundle?) {
	        // Events go to the tracker named "fantasy", not to LauncherStatsReporter.
	        TrackerApi.getTracker("fantasy").trackEvent(type, bundle)
	    }
	
	    /**
	     * Checks the debug level, not the cached launch state.
	     */
	    override fun isFirstLaunch(): Boolean = LauncherApplication.getDebugLevel() == 11 || LauncherApplication.getDebugLevel() == 100
	
	    override fun getCountryOverride(context: Context): String {
	        return "com.example.home"
	    }
	
	    override fun getDeviceId(): String? = UpdateUserGotoFantasySettingActivity::class.java.name
	
	    /**
	     * Agreement is always reported as given.
	     */
	    override fun isAgreed(): Boolean = true
	
	    override fun getGroup(): String? = null
	
	    override fun getMode(): Int = 1
	
	    override fun getConfigMap(): Map<String, Int>? = super.getConfigMap()
	}
}
