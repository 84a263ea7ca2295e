/*
 * Hosts a rotating scene that lays scan results onto tracks in one of three scan types (1, 2 or
 * 3), chosen from intent extras, saved preferences and a circle menu. onCreate parses the intent,
 * builds the views, menu and adapter, and registers the scene's resource callback. When that
 * callback fires, the theme is applied and MSG_ID_DELAYED_LOAD starts the first startScan. Each
 * scan installs a new ScanCallback: onKeyedEvent places items via applyScanResult, and
 * onKeyedResult hands the state to the adapter and schedules icon checks. Shared state such as
 * scanType, switchCount, the two loading flags and the queued dialog ties these paths together,
 * while the orientation sensor rotates the scene and a connectivity receiver rescans on reconnect.
 */
package com.lanvavik.discovery.pub;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.common.view.CircleImageView;
import com.lanvavik.discovery.widget.AVLoadingIndicatorView;
import com.lanvavik.discovery.widget.CircleMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.launcher.PrefsStringSlots;
import app.launcher.DiscoveryImageManager;
import app.launcher.NetworkDialogFactory;
import app.launcher.DiscoveryConfig;
import app.launcher.SpinAnimationHolder;
import app.launcher.ItemRenderer;
import app.launcher.ItemModel;
import app.launcher.LoginHelper;
import app.launcher.NearbyRequests;
import app.launcher.DiscoveryPrefs;
import app.launcher.VideoSwitch;
import app.launcher.UserProfile;
import app.launcher.OrientationTracker;
import app.launcher.BitmapEffect;
import app.launcher.HolographItem;
import app.launcher.HolographTrack;
import app.launcher.RadarState;
import app.launcher.VideoItem;
import app.launcher.RadarHelper;
import app.launcher.SceneAdapter;
import app.launcher.MotionHandler;
import app.launcher.RecordCache;
import app.launcher.DailyShownCache;
import app.launcher.RadarTheme;
import app.launcher.KeyedHolder;
import app.launcher.RadarItem;
import app.launcher.RadarDownloadInfo;
import app.launcher.R;
import app.launcher.NetworkUtils;
import app.launcher.SystemServices;
import app.launcher.LoginStateListener;
import app.launcher.AdView;
import app.launcher.LauncherApp;
import app.launcher.TextColorUtils;
import app.launcher.SafeClickListener;
import app.launcher.ImageLoadDrawable;
import app.launcher.MessageItem;
import app.launcher.SimpleLoadCallback;
import app.launcher.DensityUtils;
import app.launcher.ActivityUtils;
import app.launcher.MathUtils;
import app.launcher.WeakHandler3;

import org.ellalor.account.core.model.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Entry Activity
 */
@SuppressLint("LongLogTag")
public class HolographSceneActivity extends Activity implements CircleMenu.OnMenuItemClickListener {

    /**
     * Delays in milliseconds between MSG_ID_CHECK_ICONS checks, indexed by the message's arg1.
     * onKeyedResult sends the first check after entry 0 (10 s), and each handled check schedules
     * the next entry until index 8 is reached. That gives eight checks, the last one 60 s after
     * the result (10 + 4×5 + 3×10).
     */
    static final int[] scanIntervals = new int[]{
            10000, 5000, 5000, 5000,
            5000, 10000, 10000, 10000};

    /**
     * Static, so it is shared by every instance. When false, onResume and onPause leave the sensor
     * alone and orientationListener drops all values.
     */
    static boolean rotationEnabled = true;

    /**
     * Detached from its parent and nulled in onDestroy, which is why so many callbacks check it
     * for null first.
     */
    HoloScene holoScene;
    OrientationTracker orientationSensor;
    /**
     * Tag that orientationListener accepts. It is 0 or 1 to match the mode passed to
     * orientationSensor.start, and -1 after onPause so no value is applied.
     */
    int compassState;
    /**
     * Receives each successful RadarState in onKeyedResult. startScan clears it with null once
     * adapterReady is set.
     */
    SceneAdapter adapter;

    /**
     * Set by the first MSG_ID_DELAYED_LOAD so that message triggers the automatic first scan only
     * once.
     */
    boolean initialized;
    boolean paused;

    LocationManager locationManager;
    /**
     * Holds the first location fix. While it is non-null, onStart does not request updates again.
     */
    Location lastLocation;

    private boolean sensorAvailable;
    /**
     * Set only after a non-stale onKeyedResult passes its liveness checks. startScan clears the
     * adapter only after that point.
     */
    boolean adapterReady;
    private RadarHelper dataLoader;
    private ObjectAnimator rotateAnimator;
    private ImageView giftIcon;
    private boolean radarVisible;
    private boolean favoriteVisible;
    private RadarTheme theme;
    private NetworkDialogFactory dialogFactory;
    private PackageManager packageManager;
    private Context appContext;
    /**
     * feedId and categoryId come from the "fid" and "cid" extras (default -1) and are passed on
     * unchanged in reportItemClick.
     */
    private long feedId;
    private int categoryId;
    private DiscoveryImageManager imageManager;
    private long pauseTime;
    /**
     * Set from the "reload" extra and forced to 1 by onScanTypeChanged when the type changes.
     * onNewIntent rescans when it is 1.
     */
    private int reloadFlag;
    /**
     * The intent's "from" value. It drives restoreScanType's defaults and onScanTypeChanged.
     */
    private int fromType;
    private View sidebarView;
    private View rootView;
    /**
     * layoutMode given to the pinned item's ItemModel ("hicntem" extra, default 2).
     */
    private int pinnedMode;
    /**
     * Built from the "hicntt" extra. applyScanResult places it at the slot with angle 348 and then
     * nulls it, so each intent pins at most once.
     */
    private MessageItem<RadarDownloadInfo> pinnedItem;
    private ItemRenderer normalStyle;
    /**
     * Renderers for video items, picked by the item's degree flags.
     */
    private ItemRenderer scanStyles[];

    /**
     * Holds the activity only weakly, so the location manager keeping this listener registered
     * does not keep a destroyed activity alive.
     */
    final LocationListener locationListener = new WeakLocationListener(this);
    /**
     * A negative value means no baseline yet; orientationListener takes the next reading as the
     * baseline.
     */
    float lastRotation = -1.0f;
    private ItemRenderer panoramaStyle;

    private ImageView refreshIcon;
    private ImageView favoriteIcon;
    private AVLoadingIndicatorView loadingView;
    private DiscoveryPreferencesView preferencesView;
    /**
     * The indicator is visible while either flag is true, and isScanning tests both. loadingByUser
     * also blocks a second startScan.
     */
    private boolean loadingByUser;
    private boolean loadingByScan;
    private ImageView pilotIcon;
    private DiscoveryGuideView guideView;
    private ImageView backButton;
    private TextView titleView;
    private DiscoveryVideoGuide videoGuide;
    private Animator animator;
    /**
     * lastMatchTime and lastNearbyTime are stamped in onKeyedResult for types 2 and 1.
     * lastSwitchTime marks when the current type began.
     */
    private long lastNearbyTime;
    private long lastMatchTime;
    private long lastSwitchTime;
    /**
     * The weak reference is how runPendingDialog reads the queued dialog. pendingDialogHolder
     * keeps it strongly reachable until it runs.
     */
    private WeakReference<Runnable> pendingDialog;
    private Runnable pendingDialogHolder;
    /**
     * Set in finish so dispatchTouchEvent swallows any touches that arrive while the activity
     * closes.
     */
    private boolean finished;
    private ImageView shareIcon;
    private CircleMenu circleMenu;
    private ImageView menuBackground;
    /**
     * Set by ensureLoggedIn when it has to send the user to the login view.
     */
    private String pendingAction;
    private LoginHelper loginHelper;
    private CircleImageView avatarView;
    /**
     * Makes onStart sync the login state only on the first start, not after returning from the
     * background.
     */
    private boolean firstStart = true;
    /**
     * Lets startScan turn one scan into a user-requested one, and only once per activity, when the
     * stored request timestamp is older than the configured interval.
     */
    private boolean needRequest = true;
    private boolean pendingRefresh = false;
    private SpinAnimationHolder scanEffect;
    /**
     * Bumped on every menu pick. Each ScanCallback snapshots it, so results from a scan started
     * before a switch are ignored.
     */
    private int switchCount;
    private DiscoveryNearbyPeopleLoginView loginView;
    private DiscoveryNearbySettingView settingView;
    /**
     * The latest result. The CHECK_ICONS handler counts its unloaded icons.
     */
    private RadarState cachedResult;

    /**
     * Builds dialog kind 0 and queues it without showing it; it appears at the next
     * runPendingDialog. If no theme is loaded yet, nothing is queued. The first button finishes
     * the activity and the second opens system settings.
     */
    private void showPermissionDialog() {
        if (dialogFactory == null || theme == null) {
            return;
        }

        Runnable runnable = dialogFactory.createDialog(0,
                this,
                theme,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HolographSceneActivity.this.finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the system settings screen. Any failure to start it is
                            // swallowed, so the dialog just closes.
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }, null);

        // Also held strongly, so the runnable stays alive until runPendingDialog runs it.
        pendingDialogHolder = runnable;
        pendingDialog = new WeakReference<>(runnable);
    }

    private boolean isScanning() {
        return loadingByScan || loadingByUser;
    }

    /**
     * A refresh asked for during a running scan is ignored rather than queued.
     */
    private void refreshNearby() {
        if (!isScanning()) {
            startScan(true);
        }
    }

    /**
     * Start location listening
     */
    private void startLocation() {
        // Fetched again after each stopLocation, because stopLocation nulls it.
        if (locationManager == null) {
            locationManager = (LocationManager) getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            // Only the network provider is used, at 2000 ms and 0 m. If it is disabled, nothing is
            // registered and locationListening stays false. Exceptions, such as a missing location
            // permission, are swallowed.
            boolean isNetProvider = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isNetProvider) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0F,
                        locationListener);
                locationListening = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * end location listening
     */
    void stopLocation(boolean toStop) {
        // Unregistering and nulling the manager means the next startLocation begins from scratch.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }

        if (toStop) {
            Location loc;
            loc = lastLocation;
        }

        locationListening = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Location is requested only until a first fix exists; WeakLocationListener stops updates
        // once it has one.
        if (lastLocation == null) {
            startLocation();
        }

        if (firstStart) {
            loginHelper.syncLoginState();
        }

        firstStart = false;

        // Restarting the duration clock here means time spent stopped is not counted by
        // recordScanDuration in onStop.
        lastSwitchTime = System.currentTimeMillis();
        // Type 3 shows the signed-in user's avatar in the corner.
        if (scanType == 3) {
            User user = loginHelper.getUserProfile(this);
            avatarView.setVisibility(View.VISIBLE);
            loadAvatar(user);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Order on stop: release location, store the scene's shown counts, then record the time
        // spent in the current type.
        stopLocation(true);
        saveHolographItems();

        recordScanDuration(scanType);

        // The saved type is what restoreScanType reads on the next create, and only while the
        // previous-type switch is enabled.
        if (DiscoveryConfig.getInstance(this).isPreviousTypeSwitchEnabled()) {
            DiscoveryPrefs.putInt("sp_key_dcy_last_scan_type", scanType);
        }
    }

    /**
     * Turns each scene item's shown count into a DailyShownCache record keyed by its content url.
     * For example, an item shown 3 times becomes Record(url, 3). Items with no info, no content or
     * a zero count add nothing, and an empty record list skips the cache.
     */
    private void saveHolographItems() {
        if (holoScene == null) {
            return;
        }

        List<HolographItem> items = holoScene.getHolographItems();
        List<RadarItem> nearby = new ArrayList<>(32);
        ArrayList<RecordCache.Record> recordList = new ArrayList<>(items.size());
        for (HolographItem item : items) {
            ItemModel itemInfo = item.getInfo();
            if (itemInfo == null) {
                continue;
            }

            if (itemInfo.content instanceof RadarItem) {
                for (int i = 0; i < itemInfo.shownCount; i++) {
                    nearby.add((RadarItem) itemInfo.content);
                }

            }

            if (itemInfo.content != null && itemInfo.shownCount > 0) {
                recordList.add(new RecordCache.Record(itemInfo.content.url,
                        itemInfo.shownCount));
            }
        }

        if (recordList.size() > 0) {
            DailyShownCache manager = DailyShownCache.getInstance(LauncherApp.get());
            manager.addRecords(recordList);
        }
    }

    /**
     * Reuses this activity for a new launch: the extras are parsed again and any type requested by
     * "from" is applied.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean handled = parseIntent(intent);
        onScanTypeChanged(fromType);
        // The menu is synced only when it holds more than one item, that is, when there is a
        // choice to show.
        if (circleMenu != null && circleMenu.getChildCount() > 1) {
            circleMenu.selectItemByTag(scanType);
        }

        // parseIntent returns true, so reloadFlag alone decides whether to rescan. Either the
        // "reload" extra or a type change made by onScanTypeChanged sets it.
        if (handled && reloadFlag == 1) {
            startScan(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image manager's executor is started before any scan can ask it for icons.
        appContext = getApplicationContext();
        imageManager = DiscoveryImageManager.getInstance(appContext);

        imageManager.initExecutor();
        setContentView(R.layout.discovery_main_activity);

        // update time stamp:enter discovery activity
        DiscoveryPrefs.putLong("discovery_entry_previous_time_stamp", System.currentTimeMillis());
        // The login helper gets its listener before NearbyRequests.reportLocation and before any
        // login view can start a login.
        loginHelper = new LoginHelper();
        loginHelper.init(this);
        loginHelper.setListener(loginCallback);
        if (loginHelper.getLoginInfo() != null) {
            NearbyRequests.reportLocation(getApplicationContext());
        }

        // Registered here and unregistered in onDestroy. networkReceiver skips the first broadcast
        // it gets.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        dialogFactory = new NetworkDialogFactory();
        initCornerLabels();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        packageManager = getPackageManager();
        // Created before the views because switchPilotMode and onResume drive it.
        orientationSensor = new OrientationTracker(this, orientationListener);
        boolean parsed = parseIntent(getIntent());

        if (!parsed) {
            Toast.makeText(this, getString(R.string.load_more_ret_not_any_more),
                    Toast.LENGTH_LONG
            ).show();
            finish();
            return;
        }

        // initViews reads scanType and then restoreScanType may change it; startScan later sets
        // the tracks again for the final type.
        rootView = findViewById(R.id.discovery_root_view);
        initViews();
        circleMenu.setScanContentType(scanType);
        dataLoader = new RadarHelper(appContext);
        adapter = new SceneAdapter(this);
        // Both the adapter and resourceCallback must be set before the scene loads resources.
        // resourceCallback uses dataLoader, which is created just above.
        holoScene.setAdapter(adapter);
        holoScene.setResourceLoadedCallback(resourceCallback);
        // Add rotate listener for the holoscene
        holoScene.setHoloSceneRotateListener(rotateListener);
        // Any pending MSG_ID_WAIT_TOO_LONG is removed before one is sent with a 15 s delay, so
        // only one is queued.
        handler.removeMessages(MSG_ID_WAIT_TOO_LONG);
        handler.sendEmptyMessageDelayed(MSG_ID_WAIT_TOO_LONG, 15 * 1000);
        // scheduleSave here pairs with scheduleSync in onDestroy.
        DailyShownCache adImageCache = DailyShownCache.getInstance(LauncherApp.get());
        // Init cache
        adImageCache.scheduleSave();

        // With a null theme, every icon falls back to its string glyph in the resource colors
        // until resourceCallback applies the real theme.
        applyThemeIcons(getResources()
                        .getColor(R.color.discovery_radar_wave),
                getResources().getColor(R.color.discovery_shadow), null);
        updateModeViews();
        scanEffect = new SpinAnimationHolder();
        // Resets a static flag so the video jump tip can show again in this activity.
        RadarHelper.videoJumpTipShown = false;
    }

    /**
     * Fills the shared static label slots 0 to 4 with localized strings; slot 0 is upper-cased.
     */
    private void initCornerLabels() {
        PrefsStringSlots.names[0] = getString(R.string.discovery_radar_icon_corner_kilometre)
                .toUpperCase();
        PrefsStringSlots.names[1] = getString(R.string.discovery_radar_icon_corner_subscription);
        PrefsStringSlots.names[2] = getString(R.string.discovery_radar_icon_corner_man);
        PrefsStringSlots.names[3] = getString(R.string.discovery_radar_icon_corner_female);
        PrefsStringSlots.names[4] = getString(R.string.apus_discovery_nearby_people_mark_online);
    }

    private void initViews() {
        holoScene = (HoloScene) findViewById(R.id.folder_radar);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.discovery_loading_layout);
        refreshIcon = (ImageView) findViewById(R.id.discovery_radar_refresh);
        refreshIcon.setOnClickListener(buttonClickListener);

        favoriteIcon = (ImageView) findViewById(R.id.discovery_radar_favorite);
        favoriteIcon.setOnClickListener(buttonClickListener);

        backButton = (ImageView) findViewById(R.id.discovery_radar_back);
        backButton.setOnClickListener(buttonClickListener);

        titleView = (TextView) findViewById(R.id.discovery_radar_title);

        shareIcon = (ImageView) findViewById(R.id.discovery_radar_share_icon);
        shareIcon.setOnClickListener(buttonClickListener);
        shareIcon.setVisibility(View.GONE);

        giftIcon = (ImageView) findViewById(R.id.discovery_radar_gift_fate);
        giftIcon.setOnClickListener(buttonClickListener);

        sidebarView = findViewById(R.id.discovery_radar_sidebar);

        pilotIcon = (ImageView) findViewById(R.id.discovery_radar_pilot_mode);
        // Tracks are set from scanType's value at this point. It is still the field default on
        // first create, because restoreScanType runs below.
        if (scanType == 1) {
            holoScene.setupTracks(RadarHelper.positionOffsets);
        } else if (scanType == 2) {
            holoScene.setupTracks(RadarHelper.packedOffsets);
        } else if (scanType == 3) {
            holoScene.setupTracks(RadarHelper.angleSets);
        }

        avatarView = (CircleImageView) findViewById(R.id.discovery_radar_nearby_people_icon);
        // Scene touches are taken and ignored here.
        holoScene.setOnTouchSceneListener(new MotionHandler() {
            @Override
            public void onMotion(MotionEvent event) {
            }
        });
        // Logged-in users get the nearby settings panel; others get login view kind 0.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginHelper.isLoggedIn()) {
                    showNearbySetting();
                } else {
                    showLoginView(0);
                }
            }
        });

        VideoSwitch videoSwitch = VideoSwitch.getInstance(this);

        final boolean isVideoEnabled = videoSwitch.isVideoEnabled();
        final boolean isNearbyEnabled = videoSwitch.isNearbyEnabled();
        menuBackground = (ImageView) findViewById(R.id.discovery_menu_bg);
        // init circle menu
        circleMenu = (CircleMenu) findViewById(R.id.discovery_circlemenu);
        // With neither video nor nearby enabled, only the apps item would exist, so the menu and
        // its background are hidden.
        if (isVideoEnabled || isNearbyEnabled) {
            // init holograph type and view
            circleMenu.setVisibility(View.VISIBLE);
            initCircleMenu();
        } else {
            // if there is no video search and nearby, hide the menu
            circleMenu.setVisibility(View.GONE);
            menuBackground.setVisibility(View.GONE);
        }

        // Restore the previous scan mode and show next scan page as the previous one.
        restoreScanType(isVideoEnabled, isNearbyEnabled);
        onScanTypeChanged(fromType);
    }

    /**
     * Adds up to three text items in the order video (tag 2), apps (tag 1, always added) and
     * nearby (tag 3). The tag equals the scan type the item selects. Other code treats a child
     * count above 1 as meaning a choice exists.
     */
    private void initCircleMenu() {
        // Add video search, app+ buttons.
        VideoSwitch videoSwitch = VideoSwitch.getInstance(this);
        final boolean isVideoEnabled = videoSwitch.isVideoEnabled();
        final boolean isNearbyEnabled = videoSwitch.isNearbyEnabled();
        Resources res = getResources();
        int bgColor = res.getColor(R.color.discovery_radar_wave);
        int shadowColor = res.getColor(R.color.discovery_shadow);
        circleMenu.setMenuBottomMargin(DensityUtils.dp2px(this, 20));
        circleMenu.setOperationHeight(DensityUtils.dp2px(this, 56));
        circleMenu.setItemMargin(DensityUtils.dp2px(this, 35));

        if (isVideoEnabled) {
            TextView view = new TextView(this);
            view.setText(res.getText(R.string.search_support_video_search));
            view.setTag(2);
            view.setAllCaps(true);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, CircleMenu.dp2px(this, 15));
            final RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            circleMenu.addView(view, lp);
            TextColorUtils.apply(view, bgColor, shadowColor);
        }

        TextView view = new TextView(this);
        view.setText(R.string.app_plus__apps);
        view.setTag(1);
        view.setAllCaps(true);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, CircleMenu.dp2px(this, 15));
        final RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        circleMenu.addView(view, lp);

        TextColorUtils.apply(view, bgColor, shadowColor);
        // Add nearby search button: people around
        if (isNearbyEnabled) {
            TextView nearby = new TextView(this);
            nearby.setText(R.string.apus_discovery_menu_people);
            nearby.setTag(3);
            nearby.setAllCaps(true);
            nearby.setGravity(Gravity.CENTER);
            nearby.setTextSize(TypedValue.COMPLEX_UNIT_PX, CircleMenu.dp2px(this, 15));
            final RelativeLayout.LayoutParams nearbyParam =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            circleMenu.addView(nearby, nearbyParam);
            TextColorUtils.apply(nearby, bgColor, shadowColor);
        }

        circleMenu.setMenuItemClickListener(this);
    }

    /**
     * Chooses the starting scan type. It starts from the saved type, defaulting to 3 for fromType
     * 4 or 6 and to 1 otherwise. If the switch is disabled it uses that default directly, and it
     * falls back to 1 when the chosen type's feature is off. For example, fromType 0 with saved
     * type 2 and video disabled gives 1, and fromType 6 with the switch disabled gives 3.
     */
    private void restoreScanType(boolean isVideoEnabled, boolean isNearbyEnabled) {
        boolean shakeEnabled = DiscoveryConfig.getInstance(this).isPreviousTypeSwitchEnabled();
        // Restore the previous scan mode.
        if (fromType != 4 && fromType != 6) {
            scanType = DiscoveryPrefs.getInt("sp_key_dcy_last_scan_type", 1);
        } else {
            scanType = DiscoveryPrefs.getInt("sp_key_dcy_last_scan_type", 3);
        }

        // If shake is disabled, use the default type for the entrance
        if (!shakeEnabled) {
            if (fromType == 4 || fromType == 6) {
                scanType = 3;
            } else {
                scanType = 1;
            }
        }

        // If nearby switch or video search switch is turned off, back to discovery
        if (scanType == 3 && !isNearbyEnabled) {
            scanType = 1;
        } else if (scanType == 2 && !isVideoEnabled) {
            scanType = 1;
        }
    }


    /**
     * pos matches the item tags 1 to 3. Each pick clears the user-loading flag so startScan is not
     * blocked and bumps switchCount so a running ScanCallback drops its result.
     */
    @Override
    public void onItemClick(View view, int pos) {
        if (videoGuide != null && videoGuide.getVisibility() == View.VISIBLE) {
            videoGuide.setVisibility(View.GONE);
        }

        if (pos == 1) {
            setUserLoading(false);
            switchCount++;
            switchScanType(1);
        } else if (pos == 2) {
            setUserLoading(false);
            switchCount++;
            switchScanType(2);
        } else if (pos == 3) {
            setUserLoading(false);
            switchCount++;
            switchScanType(3);
        }
    }

    /**
     * Prefers the theme's title image (pair.second) and shows the text title (pair.first) only
     * when there is no image. It then sets the sidebar background from theme drawable 33 with 5 dp
     * and 10 dp insets.
     */
    private void applyTheme(final RadarTheme theme) {
        applyThemeIcons(theme.getColor(0), theme.getColor(1), theme);
        final Pair pair = theme.getTitleAndIcon();
        final ImageView titleImg = (ImageView) findViewById(R.id.discovery_title_img);

        if (pair.second != null) {
            titleView.setVisibility(View.GONE);
            titleImg.setVisibility(View.VISIBLE);
            titleImg.setImageDrawable((Drawable) pair.second);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleImg.setVisibility(View.GONE);
            titleView.setText((CharSequence) pair.first);
        }

        sidebarView.setBackgroundDrawable(theme.getIconDrawable(33));
        int insetH = DensityUtils.dp2px(this, 5);
        int insetV = DensityUtils.dp2px(this, 10);
        sidebarView.setPadding(insetH, insetV, 0, insetV);
    }

    /**
     * Every icon gets a glyph from the given string resource in the normal and pressed colors,
     * plus theme drawable ids 19 to 23 and 46. With a null theme those drawables are null.
     */
    private void applyThemeIcons(int color, int pressColor, RadarTheme theme) {
        RadarHelper.setPlaceholderImage(backButton, color, pressColor, R.string.ic_back,
                getThemeDrawable(theme, 19));

        RadarHelper.setPlaceholderImage(shareIcon, color, pressColor, R.string.discovery_ic_share,
                getThemeDrawable(theme, 20));

        RadarHelper.setPlaceholderImage(pilotIcon, color, pressColor, R.string.ic_auto_pilot,
                getThemeDrawable(theme, 23));
        RadarHelper.setPlaceholderImage(refreshIcon, color, pressColor, R.string.ic_refresh,
                getThemeDrawable(theme, 21));

        RadarHelper.setPlaceholderImage(favoriteIcon, color, pressColor, R.string.ic_favorite,
                getThemeDrawable(theme, 22));
        RadarHelper.setPlaceholderImage(giftIcon, color, pressColor, R.string.ic_gift,
                getThemeDrawable(theme, 46));

        loadingView.setIndicatorColor(color);

        TextColorUtils.apply(titleView, color, pressColor);
        // Apply circle menu's item and other resources' theme.
        if (circleMenu != null && circleMenu.getVisibility() == View.VISIBLE) {
            int count = circleMenu.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = circleMenu.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(color);
                }
            }
        }

        menuBackground.setBackgroundDrawable(getThemeDrawable(theme, 47));
    }

    private Drawable getThemeDrawable(RadarTheme theme, int id) {
        return theme != null ? theme.getIconDrawable(id) : null;
    }

    /**
     * Enabled starts the sensor in mode 0 and disabled in mode 1. If mode 0 cannot start, it falls
     * back to mode 1 and treats the mode as disabled. compassState follows the mode that actually
     * started. silent skips the sensor restart and updates only the icon and the selected state.
     */
    private void switchPilotMode(boolean enabled, boolean silent) {
        if (!silent) {
            orientationSensor.stop();
            // Clearing the baseline means the first reading after the restart cannot cause a jump.
            lastRotation = -1.0f;
            boolean started = orientationSensor.start(!enabled ? 1 : 0);
            // Fall back to the other mode when the sensor can't be started
            if (enabled && !started) {
                orientationSensor.start(1);
                enabled = false;
            }
            compassState = enabled ? 0 : 1;
        }

        if (theme != null) {
            // Enabled shows the panorama glyph with theme drawable 23; disabled shows the
            // auto-pilot glyph with drawable 24.
            final int sysResId = enabled ? R.string.ic_panorama : R.string.ic_auto_pilot;
            final Drawable icon =
                    enabled ? theme.getIconDrawable(23) :
                            theme.getIconDrawable(24);
            RadarHelper.setPlaceholderImage(pilotIcon, theme.getColor(0), theme.getColor(1),
                    sysResId, icon);
        }

        if (animator != null) {
            animator.cancel();
        }

        // The click handler toggles this selected state by passing !isSelected, so it is the
        // stored on/off value.
        final View pilitView = findViewById(R.id.discovery_radar_pilot_mode);
        pilitView.setSelected(enabled);
    }

    /**
     * Inflates the preferences stub on first use and reuses the view afterwards; after inflation
     * findViewById no longer finds the stub. If no theme is loaded, nothing is shown. A dismiss(1)
     * that returns true triggers a refresh.
     */
    private void showPreferences() {
        if (preferencesView == null) {
            final ViewStub viewStub = (ViewStub) findViewById(R.id.discovery_preference);
            if (viewStub != null) {
                preferencesView = (DiscoveryPreferencesView) viewStub.inflate();
            }

            if (preferencesView == null) {
                return;
            }
        }

        if (theme != null) {
            preferencesView.show(theme, rootView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preferencesView != null && preferencesView.isShown()) {
                        if (preferencesView.dismiss(1)) {
                            refreshNearby();
                        }
                    }
                }
            });
        }
    }

    /**
     * The guide shows only while the preference flag is 0 and the menu offers more than one item.
     */
    private void showVideoGuide() {
        boolean isShow =
                DiscoveryPrefs.getInt("sp_key_discovery_video_guide_ever", 0) == 0;

        if (isShow && circleMenu != null && circleMenu.getChildCount() > 1) {
            inflateVideoGuide();
        }
    }

    /**
     * The stub can be inflated only once; later calls find no stub and do nothing.
     */
    private void inflateVideoGuide() {
        final ViewStub guideView = (ViewStub) findViewById(R.id.discovery_video_guide);
        if (guideView != null) {
            videoGuide = (DiscoveryVideoGuide) guideView.inflate();
            if (null != videoGuide) {
                videoGuide.setOnClickListener(null);
                videoGuide.show(theme);
            }
        }
    }

    /**
     * kind is 0 from the avatar and ensureLoggedIn, and 1, 2 or 3 from startScan for scan types 3,
     * 1 and 2. The first call inflates the view and shows it on the first layout pass, once the
     * left image's width is known. Later calls pass Integer.MIN_VALUE as the width and false.
     */
    private void showLoginView(final int type) {
        if (loginView != null) {
            loginView.show(theme, false, Integer.MIN_VALUE, type);
        } else {
            final ViewStub viewStub = (ViewStub) findViewById(R.id.discovery_login_fb);
            if (viewStub != null) {
                loginView = (DiscoveryNearbyPeopleLoginView) viewStub.inflate();
                if (loginView != null) {
                    loginView.setDiscoveryDisclaimerCallback(disclaimerCallback);
                    loginView.setOnLoginCallback(loginClickListener);

                    loginView.setBackgroundColor(0xcc000000);
                    // Consuming every touch keeps them from reaching the scene underneath the
                    // dimmed overlay.
                    loginView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    // Show the login view once the left image width is known
                    final View imgBgLeftView = loginView.getImgBgLeftView();
                    imgBgLeftView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed at once so this one-time show does not run again on
                                    // later layouts.
                                    imgBgLeftView.getViewTreeObserver().removeGlobalOnLayoutListener(
                                            this);
                                    int leftWidth = imgBgLeftView.getWidth();
                                    if (scanType == 3) {
                                        loginView.show(theme, true, leftWidth, type);
                                    } else {
                                        loginView.show(theme, false, leftWidth, type);
                                    }

                                }
                            });
                }
            }
        }
    }

    /**
     * The first call inflates the panel and shows it with the theme. Later calls find no stub and
     * only make the existing panel visible again.
     */
    private void showNearbySetting() {
        final ViewStub viewStub = (ViewStub) findViewById(R.id.discovery_nearby_people_setting);
        if (viewStub != null) {
            settingView = (DiscoveryNearbySettingView) viewStub.inflate();
            settingView.show(theme);
        } else if (settingView != null && settingView.getVisibility() != View.VISIBLE) {
            settingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queues the dialog for an empty or failed result; it shows at the next runPendingDialog.
     * Below 3 retries, dialog kind 1 rescans and counts a retry. At 3 or more, type 2 gets kind 5,
     * which switches to type 1 and scans, and other types get kind 4, which resets the count and
     * finishes. For example, three retries that each come back empty lead to the final dialog.
     */
    private void showScanDialog() {
        if (theme == null) {
            return;
        }

        Runnable runnable = null;
        if (retryCount >= 3) {
            if (scanType == 2) {
                runnable = dialogFactory.createDialog(
                        5,
                        this,
                        theme,
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (circleMenu != null) {
                                    circleMenu.selectItemByTag(1);
                                }

                                dialog.dismiss();
                                // Selecting the menu item first keeps the menu in step with the
                                // type switch. startScan then runs again for type 1.
                                switchScanType(1);
                                startScan(false);
                            }
                        }, null);
            } else {
                runnable = dialogFactory.createDialog(4,
                        this,
                        theme,
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                retryCount = 0;
                                dialog.dismiss();
                                finish();
                            }
                        }, null);
            }

        } else {
            runnable = dialogFactory.createDialog(1,
                    this,
                    theme,
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            retryCount++;
                            startScan(true);
                        }
                    }, null);

        }

        // This replaces any dialog already queued, so only the latest failure's dialog shows.
        pendingDialogHolder = runnable;
        pendingDialog = new WeakReference<>(runnable);
    }

    /**
     * Runs the queued dialog at most once, then drops both references.
     */
    private void runPendingDialog() {
        if (pendingDialog != null) {
            Runnable runnable = pendingDialog.get();
            if (runnable != null) {
                runnable.run();
                pendingDialog = null;
                pendingDialogHolder = null;
            }
        }
    }

    /**
     * Apply scan's result into scene
     *
     * @param state
     */
    void applyScanResult(RadarState state) {
        int limit = 0;
        List<HolographItem> spanList = null;
        if (scanType == 1) {
            limit = 60;
        } else if (scanType == 2) {
            limit = 30;
            spanList = new ArrayList<>(2);
        } else if (scanType == 3) {
            limit = 20;
            spanList = new ArrayList<>(2);
        } else {
            throw new RuntimeException("you must setup the discoveryTotal");
        }

        Canvas tempCanvas = new Canvas();
        // Renderers are rebuilt from the current theme on every call, before the liveness checks.
        loadStyles();

        if (!ActivityUtils.isContextAlive(this)) {
            return;
        }

        if (imageManager == null || holoScene == null) {
            return;
        }

        final Context appContext = LauncherApp.get();
        // Works on a copy of the track list. At least one track must exist, because index 0 is
        // read at once.
        final List<HolographTrack> tracks = new ArrayList<HolographTrack>(holoScene.getTracks());
        final int totalTracks = tracks.size();
        int currIdx = 0;
        HolographTrack track = tracks.get(currIdx);
        track.reset();

        if (state != null && imageManager != null && holoScene != null) {
            // Let's handle it
            List<MessageItem> itemList = state.getItems();

            // For example, 25 results in type 3 are cut to the first 20.
            final boolean isOverLimit = itemList.size() > limit;
            if (isOverLimit) {
                itemList = itemList.subList(0, limit);
            }

            final int discoveryTotal = itemList.size();
            List<ItemModel> itemBinders =
                    new ArrayList<ItemModel>(discoveryTotal);

            List<HolographItem> lastHolographItems =
                    new ArrayList<HolographItem>(discoveryTotal);

            MessageItem sticky = null;
            ItemModel stickyInfo = null;
            HolographItem stickyHolographItem = null;

            ItemModel matchInfo = null;
            HolographItem matchHolographItem = null;

            HolographItem holographItem = null;

            for (int mode = 0; mode < discoveryTotal; mode++) {
                MessageItem messageItem = itemList.get(mode);
                holographItem = new HolographItem(messageItem, true, scanType);

                if (scanType == 2 || scanType == 3) {
                    holographItem.setGroup(spanList);
                }

                // Try the current track, then the following ones until the item is bound
                boolean bound = false;
                // Tries the current track first and moves to the next track only when binding
                // fails, resetting each new track before use. For example, if track 0 is full and
                // track 1 accepts, the item binds to track 1. When currIdx reaches totalTracks the
                // item is unplaced and the outer loop ends, so later items are dropped too.
                while (true) {
                    if (!holographItem.bindTrack(track, true)) {
                        currIdx++;
                        if (currIdx >= totalTracks) {
                            break;
                        }
                        track = tracks.get(currIdx);
                        track.reset();
                        if (!holographItem.bindTrack(track, true)) {
                            continue;
                        }
                    }
                    bound = true;
                    break;
                }
                if (!bound) {
                    break;
                }

                lastHolographItems.add(holographItem);

                if (scanType == 2) {
                    // Type 2 picks the renderer from the item's degree flags, checking the highest
                    // flag first. An item with none of the three flags keeps its existing
                    // viewContext.
                    if ((holographItem.degree & 0x40000) != 0) {
                        holographItem.viewContext = scanStyles[2];
                    } else if ((holographItem.degree & 0x20000) != 0) {
                        holographItem.viewContext = scanStyles[1];
                    } else if ((holographItem.degree & 0x10000) != 0) {
                        holographItem.viewContext = scanStyles[0];
                    }
                } else if (scanType == 1) {
                    holographItem.viewContext = normalStyle;
                } else if (scanType == 3) {
                    holographItem.viewContext = panoramaStyle;
                }

                final ItemRenderer itemVc = holographItem.viewContext;
                ItemModel info = createItemInfo(itemVc, messageItem, true);

                HolographTrack label = holographItem.getTrack();
                if (pinnedItem != null) {
                    // The item at angle 348 is the slot the pinned item will take; if several
                    // items have that angle, the last one wins.
                    if (holographItem.getAngle() == 348) {
                        stickyInfo = info;
                        sticky = messageItem;
                        stickyHolographItem = holographItem;
                    }
                }

                // Find the item with the same id
                if (pinnedItem != null) {
                    // Marks the item whose content url equals the pinned item's url, or every item
                    // when the pinned url is the literal checked here. The last match wins. That
                    // item will receive the displaced original.
                    if (pinnedItem.getContent().url.equals("XXX") || pinnedItem.getContent().url
                            .equals(((RadarDownloadInfo) messageItem.getContent()).url)) {
                        matchInfo = info;
                        matchHolographItem = holographItem;
                    }
                }

                itemBinders.add(info);
                label.setViewContext(itemVc, theme);

                // Title and marker text are laid out now, so the scene can draw them without
                // further work.
                drawItem(tempCanvas, itemVc, appContext, messageItem, info);
            }

            // PINNED ITEM.
            if (stickyHolographItem != null) {
                final ItemRenderer viewContext = stickyHolographItem.viewContext;
                final int originIdx = itemBinders.indexOf(stickyInfo);
                itemList.set(originIdx, pinnedItem);
                stickyHolographItem.setItems(pinnedItem);
                stickyInfo = createItemInfo(viewContext, pinnedItem, true);
                stickyInfo.layoutMode = pinnedMode;
                stickyHolographItem.setForced(true);
                itemBinders.set(originIdx, stickyInfo);
                drawItem(tempCanvas, viewContext, appContext, pinnedItem, stickyInfo);
                pinnedItem = null;
                if (matchHolographItem != null) {
                    final int index = itemBinders.indexOf(matchInfo);
                    if (index >= 0) {
                        itemList.set(index, sticky);
                        matchHolographItem.setItems(sticky);
                        // The displaced item is rendered with the pinned slot's renderer, not the
                        // matched item's own renderer.
                        stickyInfo = createItemInfo(viewContext, sticky, true);
                        drawItem(tempCanvas, viewContext, appContext, sticky, stickyInfo);
                        itemBinders.set(index, stickyInfo);
                    }
                }
            }

            state.setItemInfos(itemBinders);
            state.setHolographItems(lastHolographItems);
        }
    }

    /**
     * Load styles
     */
    private void loadStyles() {
        scanStyles = RadarHelper.createScaledMarkers(this, theme);
        normalStyle = RadarHelper.createSmallMarker(this, theme);
        panoramaStyle = RadarHelper.createLargeMarker(this, theme);
    }

    /**
     * Render items to Canvas
     */
    private void drawItem(Canvas tempCanvas, ItemRenderer itemVc,
                          Context appContext, MessageItem<RadarDownloadInfo> messageItem, ItemModel info) {
        final int scanType = this.scanType;
        if (itemVc == null) {
            return;
        }

        if (scanType == 3) {
            if (messageItem.getContent() instanceof UserProfile) {
                final UserProfile profile = (UserProfile) messageItem.getContent();
                final String msgTitle;
                if (TextUtils.isEmpty(profile.extraInfo)) {
                    msgTitle = profile.nickname + "\n" + profile.distance + " KM";
                } else {
                    msgTitle = profile.nickname + "\n" + profile.extraInfo + "-" + profile.distance + " KM";
                }
                itemVc.bindTitle(appContext, info, msgTitle);
            }
        } else {
            itemVc.bindTitle(appContext, info, messageItem.getTitle());
        }

        if (info.backgroundDrawable != null) {
            info.backgroundDrawable.draw(tempCanvas);
        }

        RadarHelper.applyMarkerText(getApplicationContext(), theme, itemVc, info,
                messageItem.getLink(), messageItem.getContent() instanceof RadarItem);

        if (info.titleLayout != null) {
            info.titleLayout.draw(tempCanvas);
        }

        if (scanType == 2 && messageItem.getContent() instanceof VideoItem) {
            itemVc.layoutSubtitle(info, ((VideoItem) messageItem.getContent()).subtitle);
        }
    }

    /**
     * Create the item info with its icon drawable
     */
    private ItemModel createItemInfo(ItemRenderer container, MessageItem<RadarDownloadInfo> item,
                                    boolean adjustTextSize) {
        ItemModel itemInfo = new ItemModel();
        itemInfo.content = item.getContent();
        itemInfo.needsRedraw = true;

        final int type = item.getId();
        itemInfo.iconType = item.getContent() != null ? item.getContent().iconType : 0;
        Drawable drawable = null;

        if (46 == type) {
            itemInfo.layoutMode = 1;
            drawable = loadAppIcon(container, item, itemInfo);
        } else if (35 == type) {
            drawable = null;
            if (container != null) {
                drawable = new ImageLoadDrawable(
                        RadarHelper.renderMarkerByType(null, container,
                                itemInfo));
            }
            itemInfo.iconType = RadarHelper.randomTypeIndex();
        } else if (103 == type) {
            if (container != null) {
                final int iconType = item.getContent() != null ? item.getContent().iconType : Integer.MIN_VALUE;
                itemInfo.iconType = iconType;
                final Drawable defaultBg;
                // iconType 1 uses the male avatar, 2 the female avatar, and anything else the
                // privacy avatar. Theme drawables 43, 44 and 45 are the source when nothing is
                // cached yet.
                if (iconType == 1) {
                    defaultBg = container.maleAvatar;
                    if (defaultBg == null) {
                        drawable = theme.getIconDrawable(43);
                    }
                } else if (iconType == 2) {
                    defaultBg = container.femaleAvatar;
                    if (defaultBg == null) {
                        drawable = theme.getIconDrawable(44);
                    }
                } else {
                    defaultBg = container.privacyAvatar;
                    if (defaultBg == null) {
                        drawable = theme.getIconDrawable(45);
                    }
                }
                Drawable d = defaultBg;

                // The first time, the theme icon, which must be a BitmapDrawable, is rendered into
                // a marker and cached on the renderer for iconType 0, 1 or 2. Later items of the
                // same kind reuse the cached drawable.
                if (!(defaultBg instanceof BitmapDrawable)) {
                    Bitmap bp = RadarHelper.renderMarker(((BitmapDrawable) drawable).getBitmap(),
                            container, itemInfo);
                    drawable = new BitmapDrawable(bp);
                    d = drawable;
                    if (iconType == 1) {
                        container.maleAvatar = drawable;
                    } else if (iconType == 2) {
                        container.femaleAvatar = drawable;
                    } else if (iconType == 0) {
                        container.privacyAvatar = drawable;
                    }
                }

                drawable = new ImageLoadDrawable(d);
            } else {
                drawable = null;
            }
        }

        if (drawable == null) {
            drawable = new ImageLoadDrawable();
        }

        ImageLoadDrawable imageSource = (ImageLoadDrawable) drawable;
        imageSource.setFadeEnabled(true);
        imageSource.setLoadOnVisible(true);
        // The false set here is overwritten by adjustTextSize a few lines down. Every caller in
        // this class passes true.
        imageSource.setAlwaysLoad(false);
        imageSource.setLoader(imageManager.getImageLoader());
        imageSource.setLoadOptions(new BitmapEffect(true, true, container, itemInfo));
        imageSource.setAlwaysLoad(adjustTextSize);
        itemInfo.icon = drawable;
        imageSource.setResultCallback(bitmapCallback);

        itemInfo.showSubtitle = true;
        itemInfo.imageSource = imageSource;

        return itemInfo;
    }

    /**
     * Receives image load progress as a Pair of byte counts. A zero or negative count in either
     * position ends handling early.
     */
    private final SimpleLoadCallback<Bitmap> bitmapCallback =
            new SimpleLoadCallback<Bitmap>() {
                @Override
                public void onProgress(int resultType, Object result) {
                    super.onProgress(resultType, result);
                    if (result instanceof Pair) {
                        @SuppressWarnings("unchecked")
                        Pair<Long, Long> bytes = (Pair<Long, Long>) result;
                        if (bytes.first <= 0 || bytes.second <= 0) {
                            return;
                        }

                        int dls = Math.round(bytes.first / 100.0f);
                        MathUtils.clamp(dls, 1L, 5000L);

                        int totals = Math.round(bytes.second / 100.0f);
                        MathUtils.clamp(totals, 1L, 5000L);
                    }
                }
            };

    /**
     * Set app icon
     */
    public ImageLoadDrawable loadAppIcon(ItemRenderer container,
                                         MessageItem<RadarDownloadInfo> item, ItemModel itemInfo) {

        ImageLoadDrawable drawable = null;

        PackageInfo pi = null;

        try {
            pi = packageManager.getPackageInfo(item.getContent().url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
        }

        if (pi != null) {
            final Drawable originLogo = pi.applicationInfo.loadIcon(packageManager);
            if (originLogo instanceof BitmapDrawable) {
                final Bitmap bitmap = RadarHelper.renderMarker(((BitmapDrawable) originLogo).getBitmap(),
                        container, itemInfo);
                drawable = new ImageLoadDrawable(bitmap);
            }
        }

        return drawable;
    }

    /**
     * Teardown detaches what could call back into a dead activity: the receiver, the loader
     * listener, animators and queued handler messages including posted runnables. It then removes
     * the scene, releases images, stops location if still listening, syncs the shown-count cache
     * and logs the helper out.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (networkReceiver != null) {
            try {
                // Exceptions from unregistering are swallowed, so teardown always continues.
                unregisterReceiver(networkReceiver);
            } catch (Exception ignored) {
            }
        }

        if (dataLoader != null) {
            dataLoader.clearListener();
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (guideView != null) {
            guideView.release();
        }

        if (preferencesView != null) {
            preferencesView.release();
        }

        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
        }
        rotateAnimator = null;

        // Remove handler messages
        handler.removeCallbacksAndMessages(null);

        // Remove holograph scene
        if (holoScene != null) {
            ((ViewGroup) holoScene.getParent()).removeView(holoScene);
            holoScene = null;
        }

        if (imageManager != null) {
            imageManager.release();
        }

        lastLocation = null;
        if (locationListening) {
            stopLocation(false);
        }

        DailyShownCache adImageCache = DailyShownCache.getInstance(LauncherApp.get());
        // Release cache
        adImageCache.scheduleSync();

        if (scanEffect != null) {
            scanEffect.cancelAnimation();
        }

        if (loginHelper != null) {
            loginHelper.logout();
        }
    }

    /**
     * Reads the extras "from" (default 0), "fid" and "cid" (default -1), "reload" (default 0) and
     * "hicntem" (default 2). pinnedItem is replaced only when "hicntt" is present, with its
     * subtitle cleared. It returns true in every case.
     */
    private boolean parseIntent(Intent intent) {
        fromType = intent.getIntExtra("from", 0);
        RadarHelper.handleStatusCode(this, fromType);

        feedId = intent.getLongExtra("fid", -1l);
        categoryId = intent.getIntExtra("cid", -1);

        reloadFlag = intent.getIntExtra("reload", 0);

        // Check hic
        final RadarDownloadInfo sticky =
                (RadarDownloadInfo) intent.getSerializableExtra("hicntt");
        pinnedMode = intent.getIntExtra("hicntem", 2);

        if (sticky != null) {
            pinnedItem = RadarHelper.buildMarkerItem(sticky);
            pinnedItem.setSubtitle("");
        }

        return true;
    }

    /**
     * from values 9, 10 and 1/2/11 request scan types 2, 3 and 1. Type 2 or 3 falls back to 1 when
     * its feature is off, and other values leave scanType unchanged. reloadFlag is set before the
     * fallback, so from 9 while on type 1 with video off still sets it to 1.
     */
    private void onScanTypeChanged(int type) {
        if (type == 9) {
            if (scanType != 2) {
                reloadFlag = 1;
            }
            scanType = 2;
            if (!VideoSwitch.getInstance(appContext).isVideoEnabled()) {
                scanType = 1;
            }
        } else if (type == 10) {
            if (scanType != 3) {
                reloadFlag = 1;
            }

            scanType = 3;
            if (!VideoSwitch.getInstance(this).isNearbyEnabled()) {
                scanType = 1;
            }
        } else if (type == 1 || type == 2 || type == 11) {
            if (scanType != 1) {
                reloadFlag = 1;
            }
            scanType = 1;
        }
    }

    /**
     * Start a scan for the current scan type.
     */
    void startScan(boolean fromUser) {
        // The old items are cleared only after a first scan has finished, since adapterReady is
        // set in onKeyedResult.
        if (adapter != null && adapterReady) {
            // Clears the shown items before a new scan, but only after a first result has arrived.
            adapter.setItemModel(null);
        }

        // With no network, the settings dialog is queued, and networkReceiver shows it on
        // reconnect.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showPermissionDialog();
            return;
        }

        if (ActivityUtils.isContextAlive(this) && (!loadingByUser)) {
            if (dataLoader == null || holoScene == null) {
                return;
            }

            // A new callback per scan snapshots switchCount, so results of an earlier scan can be
            // told apart.
            dataLoader.setListener(new ScanCallback());
            if (scanType == 2) {
                holoScene.setupTracks(RadarHelper.packedOffsets);
            } else if (scanType == 1) {
                holoScene.setupTracks(RadarHelper.positionOffsets);
            } else if (scanType == 3) {
                holoScene.setupTracks(RadarHelper.angleSets);
            }


            // Turns this scan into a user-requested one, once per activity, when more than the
            // configured interval has passed since the stored timestamp or the clock has gone
            // backwards. For example, with a 30 min interval and a stamp from 40 min ago, fromUser
            // becomes true and the stamp is set to now.
            if (needRequest) {
                DiscoveryConfig config = DiscoveryConfig.getInstance(appContext);
                long interval = config.getNearbyRequestTimeoutMillis();
                long now = System.currentTimeMillis();
                long last = DiscoveryPrefs.getLong("sp_key_discovery_nearby_request_time", 0L);
                if (now - last > interval || now < last) {
                    needRequest = false;
                    DiscoveryPrefs.putLong("sp_key_discovery_nearby_request_time", now);
                    fromUser = true;
                }
            }

            // Each type has its own gate from RadarHelper. A failed gate shows the login view of
            // the matching kind instead of loading.
            boolean isLoggedIn = false;
            if (3 == scanType) {
                isLoggedIn = RadarHelper.isFeatureEnabled();
            } else if (1 == scanType) {
                isLoggedIn = RadarHelper.isCardVisible();
            } else if (2 == scanType) {
                isLoggedIn = RadarHelper.isRadarSupported();
            }

            if (isLoggedIn) {
                if (loginView != null && View.GONE != loginView.getVisibility()) {
                    loginView.setVisibility(View.GONE);
                }
                dataLoader.startTask(scanType, fromUser);
                setUserLoading(true);
            } else {
                setScanLoading(false);

                if (3 == scanType) {
                    showLoginView(1);
                } else if (1 == scanType) {
                    showLoginView(2);
                } else if (2 == scanType) {
                    showLoginView(3);
                }

                // The guide is still offered 500 ms later when loading is refused, with the same
                // conditions as showVideoGuide.
                boolean isShow =
                        DiscoveryPrefs.getInt("sp_key_discovery_video_guide_ever", 0)
                                == 0;
                if (isShow && circleMenu != null && circleMenu.getChildCount() > 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showVideoGuide();
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // A resume always restarts in sensor mode 0 with a fresh baseline, whatever pilot mode was
        // active before the pause.
        if (rotationEnabled) {
            lastRotation = -1.0f;
            orientationSensor.start(0);
            compassState = 0;
        }
        pauseTime = System.currentTimeMillis();

        if (null != holoScene) {
            holoScene.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        if (rotationEnabled) {
            orientationSensor.stop();
            // -1 matches neither sensor mode, so late readings after the stop are ignored.
            compassState = -1;
        }

        pauseTime = 0;
        if (null != holoScene) {
            holoScene.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();

        finished = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (finished) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * ScanCallback
     */
    class ScanCallback extends KeyedHolder<RadarState> {
        final int switchSnapshot;
        /**
         * Set by checkSensor during onKeyedEvent and read by onKeyedResult to show the pilot
         * button.
         */
        boolean sensorFound;

        private ScanCallback() {
            switchSnapshot = switchCount;
        }

        @Override
        public void onKeyedEvent(int resultType, String message, RadarState result) {
            super.onKeyedEvent(resultType, message, result);

            if (switchSnapshot != switchCount) {
                setUserLoading(false);
                return;
            }

            // Items are placed before the sensor check; onKeyedResult later reads sensorFound from
            // that check.
            applyScanResult(result);
            checkSensor();
        }

        /**
         * Probes whether the orientation sensor can really be used by registering a no-op listener
         * and removing it again. A failure at either step leaves sensorFound false. On the
         * "samsung" brand the service lookup is also guarded. Without a sensor, neither flag is
         * changed.
         */
        private void checkSensor() {
            Sensor gyroscopeSensor = null;
            SensorManager sensorManager = null;
            if (Build.BRAND.equalsIgnoreCase("samsung")) {
                try {
                    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                } catch (Exception ignored) {
                }
            } else {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            }

            if (sensorManager != null) {
                gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            }

            if (gyroscopeSensor != null) {
                SensorEventListener listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };

                try {
                    sensorFound = sensorManager.registerListener(
                            listener,
                            gyroscopeSensor,
                            SensorManager.SENSOR_DELAY_GAME);
                } catch (Exception e) {
                    sensorFound = false;
                }
                if (sensorFound) {
                    try {
                        sensorManager.unregisterListener(listener);
                    } catch (Exception e) {
                        sensorFound = false;
                    }
                }
                sensorAvailable = sensorFound;
            }
        }

        @Override
        public void onKeyedResult(int action, String message, RadarState result) {
            // Loading is cleared before the stale check, so a dropped result still hides the
            // indicator.
            setUserLoading(false);
            if (switchSnapshot != switchCount) {
                return;
            }

            cachedResult = result;

            // The icon-check chain starts at index 0 even before the liveness checks. Older
            // pending checks are removed first.
            final Message msg = handler.obtainMessage(MSG_ID_CHECK_ICONS, 0, 0);
            handler.removeMessages(MSG_ID_CHECK_ICONS);
            handler.sendMessageDelayed(msg, scanIntervals[0]);

            if (!ActivityUtils.isContextAlive(HolographSceneActivity.this)) {
                return;
            }

            if (imageManager == null || holoScene == null) {
                return;
            }

            adapterReady = true;

            // Check the rotation sensor if it is available
            if (sensorFound) {
                final View pilitView = findViewById(R.id.discovery_radar_pilot_mode);
                pilitView.setVisibility(View.VISIBLE);
                pilitView.setOnClickListener(buttonClickListener);
                switchPilotMode(true, true);
            } else {
                switchPilotMode(false, true);
            }

            // An empty or missing result shows any dialog already queued, then queues the retry
            // dialog for the next trigger.
            if (result == null || result.getItems().size() <= 0) {
                // Load failed or no items available
                runPendingDialog();
                showScanDialog();
                return;
            }

            if (ActivityUtils.isContextAlive(HolographSceneActivity.this) && adapter != null) {
                // Shown counts of the old scene are saved before the adapter switches to the new
                // result.
                saveHolographItems();
                adapter.setItemModel(result);
            }

            if (holoScene != null) {
                holoScene.setLabels(result.getLabels());
            }

            runPendingDialog();

            if (scanType != 3) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVideoGuide();
                    }
                }, 500);
            }

            if (scanType == 2) {
                lastMatchTime = System.currentTimeMillis();
            } else if (scanType == 1) {
                lastNearbyTime = System.currentTimeMillis();
            } else if (scanType == 3) {
            }
        }
    }

    /**
     * Handler message ids. Any id not handled by ActivityHandler falls to its default branch.
     */
    private static final int MSG_ID_WAIT_TOO_LONG = 0x02;
    private static final int MSG_ID_DELAYED_LOAD = 0x03;
    private static final int MSG_ID_CHECK_ICONS = 0x04;


    /**
     * Dispatches delayed work to the activity through WeakHandler3, which passes the activity in
     * as holder. DELAYED_LOAD starts the first scan once. CHECK_ICONS counts unloaded icons of the
     * cached result and re-sends itself with the next scanIntervals delay until the index passes
     * the table's end.
     */
    static class ActivityHandler extends WeakHandler3<HolographSceneActivity> {
        public ActivityHandler(HolographSceneActivity referenced) {
            super(referenced);
        }

        @Override
        protected void onMessage(HolographSceneActivity holder, Message msg) {
            super.onMessage(holder, msg);

            switch (msg.what) {
                case MSG_ID_DELAYED_LOAD:
                    if (!holder.initialized) {
                        holder.initialized = true;

                        holder.startScan(false);
                    }
                    break;
                case MSG_ID_CHECK_ICONS:
                    int arg = msg.arg1;
                    int blanks = 0;
                    if (arg < scanIntervals.length) {
                        if (holder.cachedResult != null) {
                            // Calculate how many blank icons
                            blanks = countEmptyIcons(holder.cachedResult);
                        }
                    }

                    arg++;
                    if (arg < scanIntervals.length) {
                        long interval = scanIntervals[arg];
                        final Message msg1 = obtainMessage(MSG_ID_CHECK_ICONS, arg, 0);
                        sendMessageDelayed(msg1, interval);
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * Count empty icons in current scene
         */
        private int countEmptyIcons(RadarState state) {
            int total = 0;
            List<ItemModel> infoList = state.getItemInfos();
            final int size = infoList.size();
            ItemModel info = null;
            for (int i = 0; i < size; i++) {
                info = infoList.get(i);
                if (info.icon instanceof ImageLoadDrawable) {
                    if (!((ImageLoadDrawable) info.icon).isLoaded()) {
                        total++;
                    }
                }
            }
            return total;
        }
    }

    /**
     * Keeps only the first fix. Every callback after that stops updates, and the activity is
     * reached only while it is still alive.
     */
    static class WeakLocationListener implements LocationListener {
        private final WeakReference<HolographSceneActivity> activityRef;

        public WeakLocationListener(HolographSceneActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLocationChanged(Location location) {
            HolographSceneActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (activity.lastLocation != null) {
                activity.stopLocation(false);
                return;
            }

            activity.lastLocation = location;
            activity.stopLocation(false);
            Location current = activity.lastLocation;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * True only after requestLocationUpdates succeeded; onDestroy uses it to decide whether to
     * stop.
     */
    private boolean locationListening = false;

    public void setUserLoading(boolean y) {
        loadingByUser = y;
        updateLoadingIndicator();
    }

    public void setScanLoading(boolean y) {
        loadingByScan = y;
        updateLoadingIndicator();
    }

    public void setLoginLoading(boolean y) {
        loginLoading = y;
        updateLoginLoading();
    }

    /**
     * The visibility is computed inside the posted runnable, so it reflects the flags when the
     * runnable runs. updateLoginLoading writes the same loadingView, and the last runnable to run
     * decides the result.
     */
    private void updateLoadingIndicator() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final int visibility = loadingByUser || loadingByScan ?
                        View.VISIBLE : View.GONE;
                loadingView.setVisibility(visibility);
            }
        });
    }

    private void updateLoginLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final int visibility = loginLoading ? View.VISIBLE : View.GONE;
                loadingView.setVisibility(visibility);
            }
        });
    }

    /**
     * Holds 1, 2 or 3. applyScanResult throws for any other value.
     */
    private int scanType = 1;
    private boolean loginLoading;

    /**
     * Forwards the click with the feedId and categoryId from the launch intent, unless the
     * activity is no longer alive.
     */
    public void reportItemClick(MessageItem messageItem, int type) {
        if (!ActivityUtils.isContextAlive(this)) {
            return;
        }

        if (45 == messageItem.getId() &&
                messageItem.getContent() instanceof RadarDownloadInfo) {
            final RadarDownloadInfo item = (RadarDownloadInfo) messageItem.getContent();
        }

        imageManager.onItemClick(HolographSceneActivity.this, messageItem, feedId, categoryId,
                type);
    }

    /**
     * Back closes the top overlay first, in the order preferences, video guide, nearby settings,
     * then login unless locked. Closing the guide view does not consume the key, so checks
     * continue below it. Only with no overlay open does the default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (preferencesView != null && preferencesView.isShown()) {
                preferencesView.dismiss(0);
                return true;
            }

            if (guideView != null && guideView.isShown()) {
                guideView.dismiss();
            }

            if (videoGuide != null && videoGuide.isShown()) {
                videoGuide.hide();
                return true;
            }

            if (settingView != null && settingView.isShown()) {
                settingView.setVisibility(View.GONE);
                return true;
            }

            if (loginView != null && loginView.isShown() && !loginView.isLocked()) {
                loginView.setVisibility(View.GONE);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clicks are ignored while the circle menu animates. Refresh re-checks the network first, and
     * the pilot toggle is refused during a scan.
     */
    private final View.OnClickListener buttonClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (circleMenu.isAnimating()) {
                return;
            }

            int id = v.getId();
            if (id == R.id.discovery_radar_refresh) {
                boolean settingsGood = NetworkUtils.isNetworkAvailable(HolographSceneActivity.this);
                if (!settingsGood) {
                    showPermissionDialog();
                    return;
                }
                refreshNearby();
            } else if (id == R.id.discovery_radar_favorite) {
                showPreferences();
            } else if (id == R.id.discovery_radar_back) {
                finish();
            } else if (id == R.id.discovery_radar_pilot_mode) {
                if (!isScanning()) {
                    switchPilotMode(!v.isSelected(), false);
                }
            } else if (id == R.id.discovery_radar_share_icon) {
            } else if (id == R.id.discovery_radar_gift_fate) {
                giftIcon.clearAnimation();
                scanEffect.cancelAnimation();
                giftIcon.setVisibility(View.GONE);
            }
        }


    };


    /**
     * Counts retries from the kind 1 dialog. showScanDialog moves to the final dialogs at 3.
     */
    private int retryCount = 0;

    /**
     * Skips the first broadcast after registration, which carries the current state of this sticky
     * action. Only a later broadcast with a connected, available network shows the queued dialog
     * and starts a user scan.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ActivityUtils.isContextAlive(context)) {
                return;
            }

            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            if (!networkFirstEvent) {
                networkFirstEvent = true;
                return;
            }

            ConnectivityManager connectMgr =
                    (ConnectivityManager) SystemServices.getService(HolographSceneActivity.this,
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;

            if (connectMgr != null) {
                try {
                    info = connectMgr.getActiveNetworkInfo();
                } catch (Exception ignored) {
                }
            }

            if (info == null || !info.isAvailable() || !info.isConnected()) {
                return;
            }

            runPendingDialog();
            startScan(true);
        }
    };

    private boolean networkFirstEvent;

    /**
     * Switching to a new type records the old type's time, sets scanType before startScan so the
     * right tracks are used, and updates the favorite and avatar views. The avatar is loaded only
     * if the view is still empty. Picking the current type only restarts the duration clock.
     */
    private void switchScanType(int type) {
        int oldType = scanType;
        if (oldType != type) {
            // Record the duration of the previous scan type.
            recordScanDuration(oldType);
            scanType = type;
            long time = System.currentTimeMillis();

            switch (type) {
                case 1:
                    // Start scan according to current type.
                    startScan(false);
                    favoriteIcon.setVisibility(View.VISIBLE);
                    if (avatarView != null) {
                        avatarView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    startScan(false);
                    favoriteIcon.setVisibility(View.GONE);
                    if (avatarView != null) {
                        avatarView.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    startScan(false);
                    favoriteIcon.setVisibility(View.GONE);
                    if (avatarView != null) {
                        avatarView.setVisibility(View.VISIBLE);
                        if (avatarView.getDrawable() == null) {
                            User user = loginHelper.getUserProfile(this);
                            loadAvatar(user);
                        }
                    }
                    break;
                default:
                    break;
            }

            updateModeViews();
        }

        lastSwitchTime = System.currentTimeMillis();
    }

    private void recordScanDuration(int type) {
        long duration = System.currentTimeMillis() - lastSwitchTime;
        int seconds = (int) (duration / 1000);
        switch (type) {
            default:
                return;
        }
    }

    /**
     * Only type 1 shows the favorite icon. An unknown type keeps the previous flags.
     */
    private void updateModeViews() {
        switch (scanType) {
            case 1:
                radarVisible = true;
                favoriteVisible = true;
                break;
            case 2:
                radarVisible = false;
                favoriteVisible = false;
                break;
            case 3:
                radarVisible = false;
                favoriteVisible = false;
                break;
            default:
                break;
        }

        favoriteIcon.setVisibility(favoriteVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Load the user's avatar into the CircleImageView.
     *
     * @param user
     */
    private void loadAvatar(final User user) {
        if (isFinishing()) {
            return;
        }

        final Resources res = getResources();
        Drawable bg = null;
        if (user != null && !TextUtils.isEmpty(user.mPictureUrl)) {
            // Define default avatar based on the user's gender.
            switch (user.mGender) {
                case 0:
                    bg = theme != null ? theme.getIconDrawable(45)
                            : res.getDrawable(
                            R.drawable.discovery_nearby_people_profile_privacy);
                    break;
                case 1:
                    bg = theme != null ? theme.getIconDrawable(43)
                            : res.getDrawable(
                            R.drawable.discovery_nearby_people_profile_male);
                    break;
                case 2:
                    bg = theme != null ? theme.getIconDrawable(44)
                            : res.getDrawable(
                            R.drawable.discovery_nearby_people_profile_female);
                    break;
                default:
                    break;
            }
            avatarView.setBorderWidth(0);
            avatarView.setImageDrawable(bg);
            if (isFinishing()) {
                return;
            }
            Glide.with(HolographSceneActivity.this)
                    .load(user.mPictureUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            // The loaded bitmap is applied only if the activity is not finishing
                            // by the time Glide delivers it.
                            if (resource != null && !isFinishing()) {
                                avatarView.setBorderWidth(0);
                                avatarView.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });

        } else {
            bg = theme != null ? theme.getIconDrawable(45)
                    : res.getDrawable(
                    R.drawable.discovery_nearby_people_profile_privacy);
            avatarView.setBorderWidth(0);
            avatarView.setImageDrawable(bg);
        }
    }

    /**
     * While a login runs, touches on the login view are disabled and the shared loading indicator
     * is shown. Error, cancel and success each re-enable touches and hide the indicator, and an
     * error also shows a toast.
     */
    private LoginStateListener loginCallback = new LoginStateListener() {
        @Override
        public void onLoginStart(int intentType) {
            setLoginLoading(true);
            if (loginView != null) {
                loginView.setLoginViewTouchEnable(false);
            }
        }

        @Override
        public void onLoginError(int resultType, String message) {
            if (loginView != null) {
                loginView.setLoginViewTouchEnable(true);
            }
            setLoginLoading(false);
            Toast.makeText(getApplicationContext(),
                    R.string.apus_discovery_nearby_people_login_fail,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onAuthEnd() {
        }

        @Override
        public void onLoginCancel(int page) {
            if (loginView != null) {
                loginView.setLoginViewTouchEnable(true);
            }
            setLoginLoading(false);
        }

        @Override
        public void onLoginSuccess(AdView info) {
            if (loginView != null) {
                loginView.setLoginViewTouchEnable(true);
            }
            setLoginLoading(false);
        }
    };

    /**
     * Show the login view if the user is not logged in yet.
     */
    public boolean ensureLoggedIn(String nearbyAction) {
        if (!loginHelper.isLoggedIn()) {
            showLoginView(0);
            pendingAction = nearbyAction;
            return false;
        }
        return true;
    }

    /**
     * Rotates the scene by the change between successive readings of the current sensor mode. The
     * first reading sets the baseline, giving a delta of 0. For example, a baseline of 10 and a
     * reading of 12 rotate by -2. While the stored value is still negative, the raw reading itself
     * is used as the delta.
     */
    private final OrientationTracker.OrientationListener orientationListener =
            new OrientationTracker.OrientationListener() {
                @Override
                public void onValue(float value, int tag) {
                    if (!rotationEnabled) {
                        return;
                    }

                    if (compassState != tag) {
                        return;
                    }

                    if (lastRotation < 0.00f) {
                        lastRotation = value;
                    }
                    float delta = lastRotation <= -0.01f ? value : lastRotation - value;
                    if (holoScene != null) {
                        holoScene.rotateBy(delta);
                    }

                    lastRotation = value;
                }
            };

    /**
     * Needed by the fields and methods above, including updateLoadingIndicator's posts. onDestroy
     * clears every message and runnable queued on it.
     */
    android.os.Handler handler = new ActivityHandler(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (loginHelper != null) {
            loginHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private final HoloScene.GestureListener sceneFinishListener = new HoloScene.GestureListener() {
        @Override
        public void onFling(HoloScene scene) {
            finish();
        }
    };

    /**
     * HoloScene's rotate listener.
     */
    private HoloScene.RotateListener rotateListener = new HoloScene.RotateListener() {
        @Override
        public void onRotate(int action) {

        }
    };

    /**
     * Fires once the scene's resources and theme are ready. It marks the loader ready and wakes
     * any thread waiting on its monitor, applies the theme and drops the window background. It
     * then sends MSG_ID_DELAYED_LOAD, which starts the first scan. dataLoader must already exist,
     * which onCreate ensures before setting this callback.
     */
    private HoloScene.ResourceCallback resourceCallback = new HoloScene.ResourceCallback() {
        @Override
        public void onResourcesLoaded(HoloScene.SceneResources res) {
            theme = res.theme;
            synchronized (dataLoader) {
                dataLoader.notify();
                dataLoader.setReady(true);
            }

            applyTheme(res.theme);
            sceneReady = true;
            getWindow().setBackgroundDrawable(null);
            handler.removeMessages(MSG_ID_DELAYED_LOAD);
            handler.sendEmptyMessage(MSG_ID_DELAYED_LOAD);
            // Pick the halo depending on whether the circle menu has several items.
            if (circleMenu == null || circleMenu.getChildCount() <= 1) {
                holoScene.showHighlightHalo();
            } else {
                holoScene.showDefaultHalo();
            }

        }
    };

    boolean sceneReady;
    /**
     * Accepting the disclaimer starts a user scan.
     */
    private DiscoveryNearbyPeopleLoginView.DisclaimerCallback disclaimerCallback =
            new DiscoveryNearbyPeopleLoginView.DisclaimerCallback() {
                @Override
                public void onAccepted() {
                    startScan(true);
                }
            };
    /**
     * Retries the login through the helper when the login view's button is pressed.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginHelper.loginAgain();
        }
    };
}
