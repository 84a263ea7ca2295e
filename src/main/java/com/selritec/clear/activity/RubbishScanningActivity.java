/*
 * Runs the junk scan and clean screen. On create it either sends the user to a permission screen,
 * jumps straight to RubbishCleanProgressActivity, or starts a JunkScanner scan. scanListener turns
 * scanner callbacks into numbered messages on uiHandler, which fill the group list, scroll scan
 * names, step a size counter toward its target and show the clean button once the scan ends.
 * cacheHandler adds scanListener to the scanner when a scan starts and removes it in onDestroy,
 * both on the cleaner looper. A clean-button click cleans the selected items, lists them in
 * choosenList and removes them row by row with animations, then opens the progress screen with
 * totalSize and finishes.
 */
package com.selritec.clear.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritec.clear.activity.base.CommonBaseActivity;
import com.selritec.clear.permission.activity.RubbishPermissionActivity;
import com.selritec.clear.view.MaskProgressView;
import com.selritec.clear.view.listview.PinnedHeaderExpListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.launcher.CleanManager;
import app.launcher.DisplayableResult;
import app.launcher.JunkChildAdapter;
import app.launcher.JunkEventListener;
import app.launcher.JunkGroup;
import app.launcher.JunkGroupAdapter;
import app.launcher.JunkItem;
import app.launcher.JunkKeys;
import app.launcher.JunkPrefs;
import app.launcher.JunkScanner;
import app.launcher.JunkStatsReporter;
import app.launcher.PackageScanner;
import app.launcher.PermissionHelper;
import app.launcher.PrefsHelper;
import app.launcher.JunkCleanerResourceIds.AnimIds;
import app.launcher.JunkCleanerResourceIds.ColorIds;
import app.launcher.JunkCleanerResourceIds.DrawableIds;
import app.launcher.JunkCleanerResourceIds.LayoutIds;
import app.launcher.JunkCleanerResourceIds.UiStringIds;
import app.launcher.JunkCleanerResourceIds.ViewIds;
import app.launcher.RubbishGroup;
import app.launcher.FileSizeFormatter;
import app.launcher.CleanerLooper;
import app.launcher.SizeFormatter;
import app.launcher.StorageUtils;
import app.launcher.StoragePermissions;
import androidx.lifecycle.Lifecycle;

public class RubbishScanningActivity extends CommonBaseActivity implements View.OnClickListener, JunkGroupAdapter.SelectionListener {

    private static final String TAG = "RubbishScanningActivity";

    /**
     * Started when the scan begins (message 100) and finished when it ends (message 103).
     */
    private MaskProgressView maskProgressView;

    private TextView progressText = null;
    private TextView sizeText = null;
    private TextView unitText = null;
    private ImageView cleanButton = null;
    private TextView selectedSizeText = null;
    private View topView = null;

    private PinnedHeaderExpListView groupList = null;
    private JunkGroupAdapter groupAdapter = null;

    /**
     * Groups from buildJunkList; applyGroupResult fills in their sizes and items, and the clean
     * click gathers selected items from them.
     */
    private List<JunkGroup> junkItems = null;

    private ListView choosenList = null;

    /**
     * Counts the displayed size down from the selected total to zero while the chosen rows are
     * removed.
     */
    private ValueAnimator cleanAnimator = null;
    private ValueAnimator.AnimatorUpdateListener cleanUpdateListener = null;

    private Context appContext;

    /**
     * Set by message 103; after that, size increments carried by message 102 are no longer added
     * to displaySize.
     */
    private boolean scanFinished = false;
    /**
     * Once true, message 1001 stops removing rows one at a time and hands over to the batch
     * animation of message 1002.
     */
    private boolean listAnimating = false;
    
    /**
     * Bytes currently selected: seeded with each group's checkedSize (message 104), then changed
     * by the deltas from onSelected (message 106).
     */
    private long totalSize = 0;
    private String fromSource;
    private ObjectAnimator bgAnimator = null;
    private Animation loadAnimation = null;

    private List<DisplayableResult> junkGroups = null;
    /**
     * Formatted scan texts collected under this list's own lock in onProgress and handed to
     * uiHandler in batches as message 101.
     */
    private List<String> scanMessages = new ArrayList<String>();
    /**
     * Queue of texts that message 107 shows one at a time in progressText.
     */
    private List<String> pendingNames = new ArrayList<String>();
    /**
     * scannedSize is the sum of reported group totals, displaySize is the target of the counter,
     * and shownSize is the value on screen that message 108 moves toward displaySize.
     */
    long scannedSize = 0;
    long displaySize = 0;
    long shownSize = 0;
    private boolean sysCacheSelected;
    private long sysCacheTotal;

    /**
     * 1 until the first clean-button click, then 2, where a second click skips the removal
     * animations.
     */
    private int cleanStage = 1;
    private long bgAnimDuration = 0;
    private int bgStartColor;
    private int bgEndColor;
    private boolean compatible = false;
    
    /**
     * Maps cleanAdapter item ids to row tops before a removal; filled and cleared by
     * animateRemoveItem.
     */
    HashMap<Long, Integer> positionCache = new HashMap<Long, Integer>();

    /**
     * The four arrays are read in parallel by index: entry i gives one group's name, icon, enabled
     * flag and type id. The type id is matched against DisplayableResult.displayType in
     * applyGroupResult.
     */
    int[] junkNameIds = {
            UiStringIds.junk_cache,
            UiStringIds.junk_ad,
            UiStringIds.junk_apk,
            UiStringIds.junk_bigfile,
            UiStringIds.junk_more
    };
    int[] junkIconIds = {
            DrawableIds.rubbish_cache,
            DrawableIds.rubbish_ad,
            DrawableIds.rubbish_apk,
            DrawableIds.rubbish_bigfile,
            DrawableIds.rubbish_more
    };
    boolean[] junkEnabled = {true, true, true, true, true};
    int[] junkTypes = {1001,
            1002,
            1003,
            1006,
            1005,};

    private JunkChildAdapter cleanAdapter = null;

    /**
     * Opens the screen with the caller's source stored as the "from" extra, then reports the page
     * event with that source.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, RubbishScanningActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", from);
        context.startActivity(intent);
        JunkStatsReporter.reportEvent(JunkKeys.junkCleanPage, from);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the clean callback take down the junk reminder and stores the current time under
        // the notification-tip key on every open.
        appContext = getApplicationContext();
        CleanManager.getCallback().isEnabled(this);
        PrefsHelper.putLong("rubbish_clean", appContext, "rubbish_notification_tip_last_time", System.currentTimeMillis());

        // On target SDK M or later, missing storage permissions forward this intent's extras to
        // the permission screen and finish before any view is built, so none of the steps below
        // run.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
                !PermissionHelper.isAllPermissionsGranted(this, StoragePermissions.STORAGE_PERMISSIONS)) {
            RubbishPermissionActivity.start(this, getIntent().getExtras());
            finish();
            return;
        }

        setContentView(LayoutIds.rubbish_clean);

        // initViews must run before checkAutoClean, because the scan messages and the click
        // handler use the views and groups it sets up.
        createStatusBarLayout();
        initViews();
        checkAutoClean();
        startCleanup();
    }

    /**
     * Reads the "from" extra and reports a notification event only when the source is the quantity
     * or day key.
     */
    public void createStatusBarLayout() {

        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }

        if (JunkKeys.quantity.equals(fromSource)
                || JunkKeys.day.equals(fromSource)) {
            JunkStatsReporter.reportEventWithContainer(JunkKeys.junkCleanNotifications, "", fromSource);
        }
    }

    private void startCleanup() {

        CleanManager.getCallback().onScanFinished();
    }

    /**
     * Looks up the views and stores the two colors used by every background fade. The bounce
     * animation is kept for the clean button (message 105). The group adapter gets this activity
     * as its SelectionListener, so selection changes reach onSelected.
     */
    private void initViews() {
        Resources res = getResources();
        bgStartColor = res.getColor(ColorIds.color_boost_bg_start);
        bgEndColor = res.getColor(ColorIds.color_boost_bg_end);

        progressText = (TextView) findViewById(ViewIds.progress);

        maskProgressView = (MaskProgressView) findViewById(ViewIds.fake_progress);

        sizeText = (TextView) findViewById(ViewIds.size);
        unitText = (TextView) findViewById(ViewIds.unit);
        cleanButton = (ImageView) findViewById(ViewIds.clean_btn);
        topView = findViewById(ViewIds.top);
        cleanButton.setOnClickListener(this);
        findViewById(ViewIds.back).setOnClickListener(this);

        selectedSizeText = (TextView) findViewById(ViewIds.selected_size);

        groupList = (PinnedHeaderExpListView) findViewById(ViewIds.list);
        groupList.setGroupIndicator(null);
        groupList.setPinnedHeaderView(findViewById(ViewIds.listview_header));
        choosenList = (ListView) findViewById(ViewIds.choosen_list);

        loadAnimation = AnimationUtils.loadAnimation(this, AnimIds.grow_from_bottom_long);
        loadAnimation.setInterpolator(new BounceInterpolator());

        groupAdapter = new JunkGroupAdapter(getApplicationContext(), groupList, this);
        groupList.setAdapter(groupAdapter);
        junkItems = buildJunkList(getApplicationContext());
        groupAdapter.setGroups(junkItems);
    }

    /**
     * When the last clean marked every item as cleanable ("sp_key_all_clean") and JunkPrefs does
     * not report it stale, the scan is skipped and the progress screen opens with size 0.
     */
    private void checkAutoClean() {

        if (JunkPrefs.getBoolean(appContext, "sp_key_all_clean", false)
                && !JunkPrefs.isCleanStale(appContext)) {
            openCleanProgress(0);
        } else {
            startScan();
        }
    }

    /**
     * Builds one group per enabled index, in array order, with the title, icon and type id taken
     * from the parallel arrays. With all five flags true, it yields five groups.
     */
    List<JunkGroup> buildJunkList(Context ctx) {
        List<JunkGroup> ret = new ArrayList<JunkGroup>();
        for (int i = 0; i < junkNameIds.length; ++i) {
            if (!junkEnabled[i]) {
                continue;
            }

            JunkGroup group = new JunkGroup();
            group.title = ctx.getResources().getString(junkNameIds[i]);
            group.icon = ctx.getResources().getDrawable(junkIconIds[i]);
            group.id = junkTypes[i];
            ret.add(group);
        }

        return ret;

    }

    private void startScan() {
        junkGroups = new ArrayList<DisplayableResult>();
        startScanTask();
    }

    /**
     * Posting message 1 registers scanListener on the cleaner looper. Clearing any queued 1 first
     * keeps only one registration request pending. The scan then runs over all package names and
     * storage roots.
     */
    public void startScanTask() {

        if (cacheHandler != null) {
            cacheHandler.removeMessages(1);
            cacheHandler.sendEmptyMessage(1);
        }

        List<String> allPackages = PackageScanner.getPackageNames(appContext);
        List<StorageUtils.StorageRoot> roots = StorageUtils.getStorageRoots(appContext);

        JunkScanner scanner = JunkScanner.getInstance(appContext);
        scanner.scan(allPackages, roots);
    }


    /**
     * Runs on the cleaner looper: message 1 adds scanListener to the scanner and message 2 removes
     * it.
     */
    private Handler cacheHandler = new Handler(CleanerLooper.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    JunkScanner.getInstance(appContext).addListener(scanListener);
                    break;
                case 2:
                    JunkScanner.getInstance(appContext).removeListener(scanListener);
                    break;
            }
        }
    };

    /**
     * Main-thread state machine for the scan counter, text ticker and clean animations. Every
     * message is dropped once the activity is finishing or destroyed.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {

        // Last text taken from pendingNames; it is kept so a ticker step with an empty queue
        // leaves the current text on screen.
        CharSequence pendingText = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            switch (msg.what) {
                // Scan started: the installed package names are queued as the first ticker texts,
                // and the mask progress starts.
                case 100:
                    List<String> names = PackageScanner.getPackageNames(appContext);
                    uiHandler.obtainMessage(101, names).
                            sendToTarget();
                    maskProgressView.startProgress();
                    break;
                // A batch is appended only while the queue holds at most 150 texts, so one batch
                // can push it past that; message 107 then starts the ticker.
                case 101:
                    List<String> strings = (List<String>) msg.obj;
                    if (strings != null) {
                        if (pendingNames.size() <= 150) {
                            pendingNames.addAll(strings);
                        }
                    }
                    sendEmptyMessage(107);
                    break;

                // A 108 is queued only if none is pending, so only one counter loop runs at a
                // time.
                case 102:
                    if (msg.obj != null && !scanFinished) {
                        long v = Long.parseLong((String) msg.obj);

                        displaySize += v;
                    }
                    if (!hasMessages(108)) {
                        sendEmptyMessage(108);
                    }
                    break;

                // Scan end. When nothing was found, this goes straight to the progress screen with
                // size 0. Otherwise the counter snaps to scannedSize, the selected-size text
                // replaces the progress text, a 500 ms fade runs, and message 105 shows the clean
                // button.
                case 103:
                    if (scannedSize <= 0) {
                        openCleanProgress(0);
                        return;
                    }

                    displaySize = scannedSize;
                    shownSize = displaySize;

                    scanFinished = true;
                    progressText.setVisibility(View.GONE);
                    selectedSizeText.setVisibility(View.VISIBLE);

                    updateSelectedSize();
                    fadeBackground();
                    
                    maskProgressView.finishProgress();

                    progressText.setVisibility(View.GONE);
                    selectedSizeText.setVisibility(View.VISIBLE);

                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), AnimIds.shrink_from_left);
                    if (anim != null) {
                        // Rows animate in with a delay of 0.3 of the animation length between
                        // them. The controller is removed when the animation ends, so later
                        // layouts do not replay it.
                        LayoutAnimationController controller =
                                new LayoutAnimationController(anim, 0.3f);

                        groupList.setLayoutAnimation(controller);
                        groupList.setLayoutAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (!isFinishing()) {
                                    groupList.setLayoutAnimation(null);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    sendEmptyMessage(105);
                    break;

                // A group result adds its total to scannedSize and its checked size to totalSize.
                // The message from onScanFinish carries no object and only refreshes the counter.
                case 104:
                    if (msg.obj != null) {
                        DisplayableResult result = (DisplayableResult) msg.obj;
                        scannedSize += result.totalSize;
                        totalSize += result.checkedSize;
                    }

                    // Any pending 102 is dropped and displaySize is raised to at least
                    // scannedSize, so the single 102 sent next redraws toward the larger figure.
                    removeMessages(102);
                    if (displaySize < scannedSize) {
                        displaySize = scannedSize;
                    }

                    obtainMessage(102).sendToTarget();
                    break;

                // Snaps the counter target to scannedSize and brings the clean button in with the
                // bounce animation.
                case 105:
                    displaySize = scannedSize;
                    shownSize = displaySize;

                    sendEmptyMessage(102);
                    cleanButton.setVisibility(View.VISIBLE);
                    cleanButton.startAnimation(loadAnimation);
                    break;

                // Applies a selection delta. For example, 300 bytes selected, then 300 deselected,
                // gives totalSize 0 and hides the button; a later positive total shows it again
                // through message 105.
                case 106:
                    if (msg.obj == null) {
                        return;
                    }
                    totalSize += Long.parseLong((String) msg.obj);

                    updateSelectedSize();

                    if (totalSize <= 0) {
                        cleanButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (cleanButton.getVisibility() != View.VISIBLE) {
                            sendEmptyMessage(105);
                        }
                    }
                    break;
                // Returns when another 107 is queued, so only one ticker runs. Each step shows the
                // next text and repeats every 80 ms while texts remain.
                case 107:
                    if (hasMessages(107)) {
                        return;
                    }
                    if (!pendingNames.isEmpty()) {
                        pendingText = pendingNames.remove(0);
                    }
                    // When fewer than 75 texts are left, a 110 is queued 5 s ahead; onProgress
                    // takes a pending 110 as the cue to flush its collected texts into message
                    // 101.
                    if (pendingNames.size() < 75
                            && !hasMessages(110)) {
                        sendEmptyMessageDelayed(110, 5000);
                    }
                    if (!TextUtils.isEmpty(pendingText)) {
                        progressText.setText(pendingText);
                    }
                    if (!pendingNames.isEmpty()) {
                        sendEmptyMessageDelayed(107, 80);
                    }
                    break;
                // Each step shows shownSize as number and unit, then moves it 1/20 of the
                // remaining gap and repeats after 50 ms. For example, shown 0 with target 2000
                // steps to 100, then 195, and so on.
                case 108:
                    animateBackgroundColor(3000, bgStartColor, bgEndColor);

                    String[] display = FileSizeFormatter.formatSize(shownSize);
                    sizeText.setText(display[0]);
                    unitText.setText(display[1]);
                    if (shownSize < displaySize) {
                        long size = displaySize - shownSize;
                        shownSize += computeStep(size);
                        sendEmptyMessageDelayed(108, 50);
                    } else {
                        // Reached when shownSize passed the target, for example after
                        // cleanAnimator lowered displaySize; it snaps to the target and redraws
                        // once.
                        if (shownSize != displaySize) {
                            shownSize = displaySize;
                            sendEmptyMessage(108);
                        }
                    }
                    break;

                // Slides the first visible chosen row right over 250 ms, disabling the list
                // meanwhile. With no rows, or once listAnimating is set, it switches to the batch
                // step of message 1002.
                case 1001:
                    if (listAnimating) {
                        sendEmptyMessage(1002);
                        break;
                    }
                    if (choosenList.getChildCount() > 0) {
                        final View firstChild = choosenList.getChildAt(0);
                        choosenList.setEnabled(false);
                        firstChild.animate().setDuration(250).translationX(firstChild.getWidth()).
                                setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (!isFinishing()) {
                                            firstChild.setAlpha(1);
                                            firstChild.setTranslationX(0);

                                            // Stays -100 if getPositionForView throws. A negative
                                            // position means the row is not bound to an item, so
                                            // it is parked off screen, the list is re-enabled and
                                            // the next 1001 goes to the batch step.
                                            int p = -100;
                                            try {

                                                p = choosenList.getPositionForView(firstChild);
                                            } catch (Exception ignored) {
                                            }
                                            if (p >= 0) {

                                                animateRemoveItem(choosenList, firstChild);
                                            } else {
                                                firstChild.setTranslationX(firstChild.getWidth());

                                                choosenList.setEnabled(true);
                                                listAnimating = true;
                                                uiHandler.sendEmptyMessageDelayed(1001, 0);
                                            }
                                        }
                                    }
                                });
                    } else {
                        sendEmptyMessage(1002);
                    }
                    break;
                // Shrinks up to seven visible rows to the right, each starting 100 ms after the
                // previous one. Message 1003 is sent both after childCount * 100 ms and when the
                // last row's animation ends; for example, 4 rows start at 0, 100, 200 and 300 ms,
                // with 1003 at 400 ms.
                case 1002: {
                    int childCount = choosenList.getChildCount();
                    if (childCount <= 0) {
                        openCleanProgress(totalSize);
                        break;
                    }
                    if (childCount > 7) {
                        childCount = 7;
                    }
                    sendEmptyMessageDelayed(1003, childCount * 100);
                    for (int i = 0; i < childCount; ++i) {
                        Animation animation = AnimationUtils.loadAnimation(appContext,
                                AnimIds.shrink_to_right);

                        final View child = choosenList.getChildAt(i);
                        boolean last = i == childCount - 1;

                        animation.setStartOffset(i * 100);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                child.setVisibility(View.GONE);
                                if (last) {
                                    sendEmptyMessage(1003);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        child.startAnimation(animation);
                    }
                }
                break;

                // Opens the progress screen with the bytes still selected.
                case 1003:
                    openCleanProgress(totalSize);
                    break;

            }
        }
    };

    /**
     * Bridges scanner callbacks into uiHandler messages, so counters and views are changed only
     * through its queue or its posts.
     */
    JunkEventListener scanListener = new JunkEventListener() {

        @Override
        public void onGroupReady(DisplayableResult result) {
            if (isFinishing() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            // The group list is filled through a post to uiHandler before message 104 adds the
            // sizes.
            applyGroupResult(result);

            uiHandler.obtainMessage(104, result).sendToTarget();
        }

        @Override
        public void onScanStart() {
            uiHandler.obtainMessage(100).sendToTarget();
        }

        @Override
        public void onGroupScanned(int what, RubbishGroup result) {
        }

        // 103 is queued before 104. If 103 opens the progress screen and finishes, uiHandler's
        // finishing check drops the 104.
        @Override
        public void onScanFinish() {
            uiHandler.obtainMessage(103).sendToTarget();
            uiHandler.obtainMessage(104).sendToTarget();
        }

        // Skips empty texts. Each other text is formatted into the scanning string and added once,
        // unless the list already holds more than 200. The collected texts are flushed only when
        // the ticker has asked through a pending 110 and no 101 is queued. The flush is delayed 30
        // ms and clears the 110 request.
        @Override
        public void onProgress(String text, int type, long size) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            synchronized (scanMessages) {

                if (scanMessages.size() <= 200) {
                    text = appContext.getString(UiStringIds.junk_clean_scanning_progress, text);
                    if (!scanMessages.contains(text)) {
                        scanMessages.add(text);
                    }
                }
                if (!uiHandler.hasMessages(101)) {
                    if (uiHandler.hasMessages(110)) {
                        List<String> names = new ArrayList<String>();
                        names.addAll(scanMessages);
                        scanMessages.clear();
                        Message msg = uiHandler.obtainMessage(101, names);
                        uiHandler.sendMessageDelayed(msg, 30);
                        uiHandler.removeMessages(110);
                    }
                }
            }

            // Only one 102 per 50 ms window carries a size. Sizes reported while that message is
            // still queued are not added.
            if (size > 0) {
                if (!uiHandler.hasMessages(102)) {
                    Message msg = uiHandler.obtainMessage(102, String.valueOf(size));
                    uiHandler.sendMessageDelayed(msg, 50);
                }
            }

        }

    };

    // Removes the row's item and slides the remaining rows from their old to their new positions
    private void animateRemoveItem(final ListView listView, View removedView) {
        // Records the top of every remaining row by item id before the adapter changes, so each
        // row's movement can be measured after relayout.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); ++i) {
            View child = listView.getChildAt(i);
            if (child != removedView) {
                long itemId = cleanAdapter.getItemId(firstVisiblePosition + i);
                positionCache.put(itemId, child.getTop());
            }
        }
        int position = listView.getPositionForView(removedView);
        if (position >= 0 && position < cleanAdapter.getCount()) {
            cleanAdapter.remove(cleanAdapter.getItem(position));
        }
        final ViewTreeObserver observer = listView.getViewTreeObserver();
        // Runs once after the list lays out without the removed item; the listener removes itself
        // first so later frames do not repeat it.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                observer.removeOnPreDrawListener(this);
                int firstVisible = listView.getFirstVisiblePosition();
                boolean firstAnimation = true;
                for (int i = 0; i < listView.getChildCount(); ++i) {
                    View child = listView.getChildAt(i);
                    long itemId = cleanAdapter.getItemId(firstVisible + i);
                    Integer startTop = positionCache.get(itemId);
                    int top = child.getTop();
                    // A row that was visible before animates from its old top to its new one over
                    // 150 ms; a row with the same top does not move.
                    if (startTop != null) {
                        if (startTop != top) {
                            child.setTranslationY(startTop - top);
                            child.animate().setDuration(150).translationY(0);
                            // Only the first moving row gets the end listener, which re-enables
                            // the list and queues the next removal (message 1001) after 50 ms.
                            if (firstAnimation) {
                                child.animate().setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        choosenList.setEnabled(true);
                                        uiHandler.sendEmptyMessageDelayed(1001, 50);
                                    }
                                });
                                firstAnimation = false;
                            }
                        }
                    } else {
                        // A row that was not visible before slides in from one row height plus the
                        // divider away: below for later rows, above for the first. For example,
                        // height 60 and divider 2 give an offset of 62.
                        int offset = child.getHeight() + listView.getDividerHeight();
                        if (i <= 0) {
                            offset = -offset;
                        }
                        int newTop = offset + top;
                        child.setTranslationY(newTop - top);
                        child.animate().setDuration(150).translationY(0);
                        if (firstAnimation) {
                            child.animate().setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    choosenList.setEnabled(true);
                                    uiHandler.sendEmptyMessageDelayed(1001, 50);
                                }
                            });
                            firstAnimation = false;
                        }
                    }
                }
                // With no row moving, the next removal is queued at once so the chain does not
                // stall.
                if (firstAnimation) {
                    uiHandler.sendEmptyMessageDelayed(1001, 0);
                }
                positionCache.clear();
                return true;
            }
        });
    }

    /**
     * Integer division by 20; for example, a gap of 2000 gives a step of 100.
     */
    private static long computeStep(long size) {
        return size / 20;
    }

    /**
     * Shows totalSize, formatted, inside the selected-size string.
     */
    private void updateSelectedSize() {
        String formatted = SizeFormatter.formatSize(totalSize);
        String text = appContext.getString(UiStringIds.junk_clean_selected_size, formatted);
        selectedSizeText.setText(text);
    }

    /**
     * Runs on the main thread through uiHandler. It finds the group whose id equals
     * result.displayType, marks it with state 101 and copies the result's size and items. It links
     * each item back to the group, then lets the group recompute its size; a result with no items
     * only refreshes the list.
     */
    private void applyGroupResult(final DisplayableResult result) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JunkGroup group : junkItems) {
                    if (result.displayType == group.id) {
                        group.state = 101;

                        group.size = result.totalSize;
                        group.items = result.results;

                        if (group.items == null || group.items.isEmpty()) {
                            groupAdapter.notifyDataSetChanged();
                            break;
                        }
                        for (JunkItem item : group.items) {
                            item.group = group;
                        }
                        group.updateSize();
                        groupAdapter.notifyDataSetChanged();

                        continue;
                    }
                }
                // With every group disabled there is nothing to show, so the progress screen opens
                // with size 0.
                if (junkItems.isEmpty()) {
                    openCleanProgress(0);
                }
            }
        });
    }

    /**
     * Queues the size change as message 106, so totalSize is updated on the main thread in order
     * with the scan messages.
     */
    @Override
    public void onSelected(long selectedSize) {
        uiHandler.obtainMessage(106, String.valueOf(selectedSize)).sendToTarget();
    }

    /**
     * A 500 ms fade from the start color to the end color, used when the scan ends.
     */
    public void fadeBackground() {
        animateBackgroundColor(500, bgStartColor, bgEndColor);
    }

    /**
     * A new animator is built only when none exists yet or the target is the start color, that is,
     * a reverse fade. Forward requests, such as the 3 s fade asked for by every 108, do nothing
     * once an animator exists. Each frame also sets the status bar color.
     */
    private void animateBackgroundColor(long time, int start, int end) {
        if (bgAnimator == null || end == bgStartColor) {
            bgAnimator = ObjectAnimator.ofInt(topView, "backgroundColor", start, end);
            bgAnimator.setDuration(time);
            bgAnimator.setEvaluator(new ArgbEvaluator());
            bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int color = (Integer) valueAnimator.getAnimatedValue();
                    RubbishScanningActivity.this.setStatusBarColor(color);
                }
            });
            bgAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.clean_btn) {
            switch (cleanStage) {
                // First click: moves to stage 2 and sets sysCacheSelected so the system-cache
                // extras go to the progress screen. displaySize starts from totalSize for the
                // count-down.
                case 1:
                    animateBackgroundColor(bgAnimDuration, bgEndColor, bgStartColor);
                    uiHandler.obtainMessage(102).sendToTarget();

                    cleanButton.setBackgroundResource(DrawableIds.junk_clean_selector_rubbish_clean_stop_bg);
                    cleanStage = 2;
                    sysCacheSelected = true;
                    displaySize = totalSize;
                    boolean cleanAllCache = true;

                    List<JunkItem> selectedList = new ArrayList<JunkItem>();

                    // The chosen list is built once: it holds every selected item across the
                    // groups. cleanAllCache becomes false when any scanned item reports that it
                    // cannot be cleaned.
                    if (cleanAdapter == null) {
                        List<Object> cacheList = new ArrayList<Object>();
                        List<JunkItem> showList = new ArrayList<JunkItem>();
                        for (JunkGroup group : junkItems) {
                            if (group.items != null && !group.items.isEmpty()) {
                                for (JunkItem item : group.items) {
                                    if (item.isSelected()) {
                                        selectedList.add(item);
                                    }
                                    if (!item.canClean(appContext)) {
                                        cleanAllCache = false;
                                    }
                                }
                                cacheList.add(group.createChildren(appContext));
                            }
                        }
                        showList.addAll(selectedList);

                        cleanAdapter = new JunkChildAdapter(appContext, selectedList);
                        choosenList.setAdapter(cleanAdapter);
                    }

                    // Stores whether every scanned item was cleanable; checkAutoClean reads this
                    // next time to decide whether to skip the scan.
                    if (cleanAllCache) {
                        JunkPrefs.putBoolean(appContext, "sp_key_all_clean", true);
                    } else {
                        JunkPrefs.putBoolean(appContext, "sp_key_all_clean", false);
                    }

                    // The items are cleaned before any animation starts. An empty selection goes
                    // straight to the progress screen with size 0.
                    finishClean(selectedList);
                    if (selectedList.isEmpty()) {
                        openCleanProgress(0);
                        break;
                    }

                    JunkStatsReporter.reportEventWithContainer(JunkKeys.cleanJunk, "" + selectedList.size(),
                            fromSource);

                    // Swaps the group list for the chosen list; the first row removal (message
                    // 1001) starts after 400 ms.
                    choosenList.setVisibility(View.VISIBLE);

                    groupList.setVisibility(View.GONE);
                    uiHandler.sendEmptyMessageDelayed(1001, 400);

                    // Each frame sets both displaySize and shownSize and sends 102, so the counter
                    // redraws the value directly instead of stepping toward it.
                    cleanAnimator = ValueAnimator.ofFloat(displaySize + 0f, 0f);
                    cleanUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {

                            Float value = (Float) valueAnimator.getAnimatedValue();
                            displaySize = value.longValue();
                            shownSize = displaySize;
                            uiHandler.obtainMessage(102).sendToTarget();
                        }
                    };
                    cleanAnimator.addUpdateListener(cleanUpdateListener);
                    // When the count-down ends, listAnimating makes the next 1001 switch to the
                    // batch removal of 1002.
                    cleanAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            listAnimating = true;
                            uiHandler.obtainMessage(111).sendToTarget();
                        }
                    });
                    // 450 ms per item minus 200, capped at three items, plus 400. For example, 1
                    // item gives 650 ms, 2 give 1100 ms, and 3 or more give 1550 ms.
                    long duration = selectedList.size() < 3 ? selectedList.size() * 450 - 200 : 3 * 450 - 200;
                    duration += 400;
                    cleanAnimator.setDuration(duration);
                    cleanAnimator.start();
                    // Replaces the reverse fade started above with one lasting as long as the
                    // count-down.
                    bgAnimator = ObjectAnimator.ofInt(topView, "backgroundColor", bgEndColor, bgStartColor);
                    bgAnimator.setDuration(duration);
                    bgAnimator.setEvaluator(new ArgbEvaluator());
                    bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int color = (Integer) valueAnimator.getAnimatedValue();
                            RubbishScanningActivity.this.setStatusBarColor(color);
                        }
                    });
                    bgAnimator.start();
                    break;
                // A second click skips the remaining animations and opens the progress screen with
                // the current selected bytes.
                case 2:
                    cleanButton.setVisibility(View.GONE);
                    openCleanProgress(totalSize);
                    break;
            }

        } else if (id == ViewIds.back) {
            onBackPressed();
        }
    }

    /**
     * Calls clean on each item, records the time of the clean and reports the result to the clean
     * callback.
     */
    private void finishClean(List<JunkItem> result) {

        if (result != null && result.size() > 0) {
            for (JunkItem item : result) {
                item.clean(appContext);
            }
        }
        JunkPrefs.putLong(appContext, "rubbish_last_clean_time", System.currentTimeMillis());

        CleanManager.getCallback().onCleanResult(false, 0L);
    }

    /**
     * Passes the size and the compatible flag, plus the system-cache extras only after a clean
     * click, then finishes. Several messages can reach this; the isFinishing check keeps finish
     * from being called again.
     */
    private void openCleanProgress(long size) {
        Intent intent = new Intent(appContext, RubbishCleanProgressActivity.class);
        intent.putExtra("junk_size", size);

        if (sysCacheSelected) {
            intent.putExtra("intent_extra_total_sys_cache", sysCacheTotal);
            intent.putExtra("intent_extra_is_sys_cache_selected", sysCacheSelected);
        }
        intent.putExtra("compatible", compatible);
        startActivity(intent);
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Queues message 2 so scanListener is removed from the scanner on the cleaner looper; clearing
     * any queued 2 first keeps only one request pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cacheHandler != null) {
            cacheHandler.removeMessages(2);
            cacheHandler.sendEmptyMessage(2);
        }
    }
}
