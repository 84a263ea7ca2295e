/*
 * Builds a list of toggle items (SwitchItem), each identified by a numeric type, and keeps them in
 * step with a TorchController obtained from TorchControllerProvider. The list is built off the UI
 * thread on TaskPool.DEFAULT, each item's on/off state coming from one manager query, and is
 * handed to a callback on the UI thread. A click asks the manager to move the item to its next
 * state; only if the request reports it was dispatched is the item flipped and the Listener told.
 * A long press opens a settings screen instead. Manager callbacks re-read single items and report
 * them, and destroy() must be called to unregister and to drop late results.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import com.dalrolin.project_xal.launcher.widget.BrightnessSeekBar;

import java.lang.ref.WeakReference;
import bolts.Task;

public class SwitchController implements TorchController.TorchListener {
    private static final String TAG = "lp.bsw";
    /**
     * Application context used for every state query in createState and refreshState; clicks
     * prefer the activity while it is still alive.
     */
    private final Context appContext;
    /**
     * Held weakly so this controller does not keep the activity alive; dispatchToggle falls back
     * to appContext once the reference is cleared.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Cleared by destroy(); every place that notifies checks it for null first.
     */
    private Listener listener;
    private final TorchController manager;
    /**
     * The built items in display order; replaced by each build and read by refreshAll and the load
     * continuations.
     */
    private SwitchList state = new SwitchList();
    /**
     * The same items keyed by type, for getItem; cleared and refilled alongside state on every
     * build, and a later duplicate type replaces the earlier entry.
     */
    private SparseArray<SwitchItem> items = new SparseArray<>();
    /**
     * Set by destroy(); the UI-thread continuations drop their results once it is true.
     */
    private boolean destroyed;

    /**
     * Registers this controller as a manager listener at once, so manager events may arrive before
     * any list is built; getItem then returns null and those callbacks do nothing.
     */
    public SwitchController(Activity context, Listener listener) {
        this.activityRef = new WeakReference<>(context);
        this.appContext = LauncherApp.getContext();
        this.listener = listener;
        this.manager = TorchControllerProvider.getController(this.appContext);
        this.manager.addListener(this);
    }

    /**
     * Ignores the click while the item is marked pressed: press() is held for the whole dispatch,
     * and onResumed also sets it for type 13 until onToggled releases it. The finally block clears
     * the flag even if dispatchToggle throws.
     */
    public void performClick(View view, final SwitchItem item) {
        if (!item.resetCounts()) {
            try {
                item.press();
                dispatchToggle(view, item);
            } finally {
                item.release();
            }
        }
    }

    /**
     * Maps the item type to one manager call, passing true when the item's next state is 1, and
     * records whether the call reports it was dispatched. Only then is the item flipped with
     * advance() and the listener told; types without a case, such as 6 or 11, do nothing. Example:
     * a type 2 item in state 1 calls setTorch(context, false) and, if that returns true, moves to
     * state 0.
     */
    private void dispatchToggle(View view, SwitchItem item) {
        Activity activity = activityRef.get();
        // Prefers the live activity as context and falls back to the application context once the
        // weak reference is cleared.
        final Context context = activity == null ? appContext : activity;
        boolean didDispatch = false;
        switch (item.type) {
            case 1:
                SettingsReporter.reportSettingsHomepage("airplane_mode", "click");
                // The callback completes its task with TRUE as soon as it is called, without
                // reading the strings.
                didDispatch = manager.setTorchWithCallback(context, item.nextState().state == 1, new ArrayResultListener() {
                    @Override
                    public void onStrings(String[] strs, Task<Boolean>.TaskCompletionSource completion) {
                        completion.setResult(Boolean.TRUE);
                    }
                });
                break;
            case 2:
                SettingsReporter.reportSettingsHomepage("data", "click");
                didDispatch = manager.setTorch(context, item.nextState().state == 1);
                break;
            case 3:
                SettingsReporter.reportSettingsHomepage("hotspot", "click");
                didDispatch = manager.setSos(context, item.nextState().state == 1);
                break;
            case 4:
                SettingsReporter.reportSettingsHomepage("wifi", "click");
                didDispatch = manager.setStrobe(context, item.nextState().state == 1);
                break;
            case 5:
                SettingsReporter.reportSettingsHomepage("ringtone", "click");
                try {
                    // When the device check and both SDK levels (target and running, 23 or higher)
                    // pass, only the settings screen opens and the item is not changed.
                    if (DeviceChecks.isSamsung() && LauncherApp.getApplication().getApplicationInfo().targetSdkVersion >= 23 && Build.VERSION.SDK_INT >= 23) {
                        SettingsLauncher.openSettings(context);
                        break;
                    } else {
                        // Without write-settings permission only a permission request is made and
                        // didDispatch stays false, so the item is not flipped.
                        if (WriteSettingsChecker.canWriteSettings(context)) {
                            // applyState returns nothing here, so the item is flipped as soon as
                            // the call returns without throwing.
                            manager.applyState(context, item.nextState().state == 1);
                            didDispatch = true;
                        } else {
                            BrightnessSeekBar.getWriteSettingPermission();
                        }
                        break;
                    }
                } catch (Exception e) {
                    SettingsLauncher.openSettings(context);
                    break;
                }
            case 7:
                SettingsReporter.reportSettingsHomepage("bluetooth", "click");
                didDispatch = manager.setAutoOff(context, item.nextState().state == 1);
                break;
            case 8:
                SettingsReporter.reportSettingsHomepage("GPS", "click");
                didDispatch = manager.setLocked(context, item.nextState().state == 1);
                break;
            case 9:
                SettingsReporter.reportSettingsHomepage("auto_brightness", "click");
                // This case and case 10 both need write-settings permission; without it only the
                // permission request is made.
                if (WriteSettingsChecker.canWriteSettings(context)) {
                    didDispatch = manager.setSosWithCallback(context, item.nextState().state == 1, new ArrayResultListener() {
                        @Override
                        public void onStrings(String[] strs, Task<Boolean>.TaskCompletionSource completion) {
                            completion.setResult(Boolean.TRUE);
                        }
                    });
                } else {
                    BrightnessSeekBar.getWriteSettingPermission();
                }
                break;
            case 10:
                SettingsReporter.reportSettingsHomepage("auto_rotate", "click");
                if (WriteSettingsChecker.canWriteSettings(context)) {
                    didDispatch = manager.setStrobeWithCallback(context, item.nextState().state == 1, new ArrayResultListener() {
                        @Override
                        public void onStrings(String[] strs, Task<Boolean>.TaskCompletionSource completion) {
                            completion.setResult(Boolean.TRUE);
                        }
                    });
                } else {
                    BrightnessSeekBar.getWriteSettingPermission();
                }
                break;
            case 12:
                SettingsReporter.reportSettingsHomepage("NFC", "click");
                didDispatch = manager.setHeld(context, item.nextState().state == 1);
                break;
            case 13:
                SettingsReporter.reportSettingsHomepage("torch", "click");
                // The return value is not read, so didDispatch stays false and this item is not
                // advanced here; its state changes through onResumed, onToggled or a refresh.
                manager.setPaused(context, item.nextState().state == 1);
                break;
            case 14:
                SettingsReporter.reportSettingsHomepage("auto_sync", "click");
                didDispatch = manager.setBlinking(context, item.nextState().state == 1);
                break;
        }
        if (didDispatch) {
            item.advance();
            if (listener != null) {
                listener.onItemChanged(this, item);
            }
        }
    }

    /**
     * The callback runs on the UI thread with the freshly built list only if destroy() has not
     * been called by then; otherwise the result is dropped and the callback is not invoked.
     */
    public void loadDefaultSwitches(final EventCallback<SwitchList> callback) {
        // The states are built on the default pool. The result is handed to onStatesLoaded through
        // Task.UI_THREAD_EXECUTOR.
        Task.call(() -> loadStates(), TaskPool.DEFAULT.getExecutor()).continueWith(task -> onStatesLoaded(callback, task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Runs on the pool thread; buildAllStates replaces state and items there, and the same list
     * object is returned to the continuation.
     */
    private SwitchList loadStates() throws Exception {
        buildAllStates();
        return state;
    }

    /**
     * Reassigns state to the task's result, which is the list buildAllStates already stored, and
     * reports it with event code 0 and a null second argument.
     */
    private Void onStatesLoaded(EventCallback<SwitchList> callback, Task<SwitchList> task) throws Exception {
        if (!destroyed) {
            state = task.getResult();
            //fire event
            callback.onEvent(0, null, state);
        }
        return null;
    }

    /**
     * Same flow as loadDefaultSwitches but builds only the given types, in the order passed.
     * Example: loadSwitches(cb, 4, 1, 9) while manager.isOn() is false yields items for 4 then 1,
     * since createState returns null for 9.
     */
    public void loadSwitches(final EventCallback<SwitchList> callback, final int... ints) {
        Task.call(() -> loadStatesFor(ints), TaskPool.DEFAULT.getExecutor()).continueWith(task -> onLoaded(callback, task), Task.UI_THREAD_EXECUTOR);
    }

    private SwitchList loadStatesFor(int[] types) throws Exception {
        buildStates(types);
        return state;
    }

    private Void onLoaded(EventCallback<SwitchList> callback, Task<SwitchList> task) throws Exception {
        if (!destroyed) {
            state = task.getResult();
            callback.onEvent(0, null, state);
        }
        return null;
    }

    /**
     * Marks the controller destroyed so pending load and refresh continuations drop their results,
     * clears the listener and unregisters from the manager; the built items stay in place.
     */
    public void destroy() {
        this.destroyed = true;
        this.listener = null;
        this.manager.removeListener(this);
    }

    /**
     * Builds a new list from types in the order given. Type 12 is skipped unless isBlinking and 13
     * unless isCharging; createState may also return null (type 9 when the manager is not on, and
     * unknown types), and those are left out of both state and items.
     */
    private SwitchList buildStates(int[] types) {
        state = new SwitchList();
        items.clear();
        for (int type : types) {
            //skip these two
            if ((type != 12 || manager.isBlinking(appContext)) &&
                (type != 13 || manager.isCharging(appContext))) {
                SwitchItem item = createState(type);
                if (item != null) {
                    //add
                    state.add(item);
                    //cache
                    items.put(type, item);
                }
            }
        }
        return state;
    }

    /**
     * Tries every type from 1 to 13 in order with the same 12/13 filter as buildStates; 6 and 11
     * have no createState case and are skipped, and 14 is not built here, so the list holds at
     * most 11 items.
     */
    private SwitchList buildAllStates() {
        state = new SwitchList();
        items.clear();
        for (int type=1; type<=13; type++ ) {
            //skip these two
            if((type == 12 && !manager.isBlinking(appContext)) ||
               (type == 13 && !manager.isCharging(appContext))) {
                continue;
            }
            SwitchItem item = createState(type);
            if (item != null) {
                //add
                state.add(item);
                //cache
                items.put(type, item);
            }
        }
        return state;
    }

    /**
     * Creates an item with the three states from createIcons and sets its current state from one
     * manager query: 1 when the query is true, 0 otherwise. Type 5 is inverted, isWarning true
     * giving 0. Types 9 and 12 return null unless isOn or isBlinking respectively.
     */
    private SwitchItem createState(int type) {
        switch (type) {
            case 1:
                SwitchItem airplaneItem = new SwitchItem(type, createIcons(2131756603, 2131755740));
                airplaneItem.setState(manager.isSupported(appContext) ? 1 : 0);
                return airplaneItem;
            case 2:
                SwitchItem dataItem = new SwitchItem(type, createIcons(2131756607, 2131755763));
                dataItem.setState(manager.isStrobeSupported(appContext) ? 1 : 0);
                return dataItem;
            case 3:
                SwitchItem hotspotItem = new SwitchItem(type, createIcons(2131756618, 2131755791));
                hotspotItem.setState(manager.hasFlash(appContext) ? 1 : 0);
                return hotspotItem;
            case 4:
                SwitchItem wifiItem = new SwitchItem(type, createIcons(2131756617, 2131755864));
                wifiItem.setState(manager.canToggle(appContext) ? 1 : 0);
                return wifiItem;
            case 5:
                SwitchItem soundItem = new SwitchItem(type, createIcons(2131756611, 2131755802));
                soundItem.setState(manager.isWarning(appContext) ? 0 : 1);
                return soundItem;
            case 7:
                SwitchItem bluetoothItem = new SwitchItem(type, createIcons(2131756604, 2131755813));
                bluetoothItem.setState(manager.isLocked(appContext) ? 1 : 0);
                return bluetoothItem;
            case 8:
                SwitchItem locationItem = new SwitchItem(type, createIcons(2131756608, 2131755787));
                locationItem.setState(manager.isHeld(appContext) ? 1 : 0);
                return locationItem;
            case 9:
                if (manager.isOn()) {
                    SwitchItem brightnessItem = new SwitchItem(type, createIcons(2131756605, 2131755746));
                    brightnessItem.setState(manager.isEnabledByUser(appContext) ? 1 : 0);
                    return brightnessItem;
                }
                return null;
            case 10:
                SwitchItem rotateItem = new SwitchItem(type, createIcons(2131756614, 2131755748));
                rotateItem.setState(manager.isActive(appContext) ? 1 : 0);
                return rotateItem;
            case 12:
                if (manager.isBlinking(appContext)) {
                    SwitchItem nfcItem = new SwitchItem(type, createIcons(2131756612, 2131755803));
                    nfcItem.setState(manager.isPaused(appContext) ? 1 : 0);
                    return nfcItem;
                }
                return null;
            case 13:
                SwitchItem torchItem = new SwitchItem(type, createIcons(2131756615, 2131755847));
                torchItem.setState(manager.isDisabled(appContext) ? 1 : 0);
                return torchItem;
            default:
                return null;
        }
    }

    /**
     * Builds the three states every item gets: 1 and 0 share the title resource with differently
     * colored icons, and 2 gets a third icon whose alpha is taken from a color resource.
     */
    private SwitchState[] createIcons(int res, int icon) {
        IconFontText iconDrawable = IconFontText.createIcon(icon, 2131100213);
        IconFontText mutedIconDrawable = IconFontText.createIcon(icon, 2131100214);
        // Shifts the packed ARGB color right by 24 bits to get its alpha byte; e.g. 0x4DFFFFFF >>
        // 24 gives 0x4D, or 77.
        int alpha = appContext.getResources().getColor(2131100212) >> 24;
        IconFontText disabledIconDrawable = IconFontText.createIcon(icon, 2131100212);
        disabledIconDrawable.setAlpha(alpha);
        return new SwitchState[]{
                new SwitchState(1, res, iconDrawable),
                new SwitchState(0, res, mutedIconDrawable),
                new SwitchState(2, res, disabledIconDrawable)
        };
    }

    public void refreshAll() {
        // Re-reads every item's state on the pool, then tells the listener about each item through
        // Task.UI_THREAD_EXECUTOR.
        Task.call(() -> collectStates(), TaskPool.DEFAULT.getExecutor()).continueWith(task -> notifyStates(task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Runs on the pool thread and only updates each item's current state (and type 4's title);
     * this step calls no listener, that waits for notifyStates on the UI thread.
     */
    private Void collectStates() throws Exception {
        int count = state.size();
        for (int i = 0; i < count; i++) {
            //refresh item (not view)
            refreshState(state.getItem(i));
        }
        return null;
    }

    /**
     * Reports every item in list order, including those whose state did not change, and only while
     * the controller is not destroyed and has a listener.
     */
    private Void notifyStates(Task<Void> task) throws Exception {
        if (!destroyed && listener != null) {
            int count = state.size();
            for (int i = 0; i < count; i++) {
                SwitchItem item = state.getItem(i);
                //tell listener
                listener.onItemChanged(this, item);
            }
        }
        return null;
    }

    /**
     * Re-reads one item's state with the same manager query createState used, so a refresh and a
     * fresh build agree; type 14 reads isReady. An unknown type throws LoaderException, which in
     * collectStates leaves the remaining items of that pass un-read.
     */
    private void refreshState(SwitchItem item) {
        switch (item.type) {
            case 1:
                item.setState(manager.isSupported(appContext) ? 1 : 0);
                return;
            case 2:
                item.setState(manager.isStrobeSupported(appContext) ? 1 : 0);
                return;
            case 3:
                item.setState(manager.hasFlash(appContext) ? 1 : 0);
                return;
            case 4:
                // When the query is true, the state-1 title is replaced by the manager's name; a
                // null name or the platform placeholder "<unknown ssid>" falls back to the same
                // string resource the item's title was built from. State 0 keeps its original
                // title.
                boolean hasFlash = manager.canToggle(appContext);
                if (hasFlash) {
                    String name = manager.getName();
                    if ("<unknown ssid>".equals(name) || name == null){
                        name = appContext.getResources().getString(2131756617);
                    }
                    item.updateFlat(1).title = name;
                }
                item.setState(hasFlash ? 1 : 0);
                return;
            case 5:
                item.setState(
                        manager.isWarning(appContext) ? 0 : 1
                );
                return;
            case 7:
                item.setState(manager.isLocked(appContext) ? 1 : 0);
                return;
            case 8:
                item.setState(manager.isHeld(appContext) ? 1 : 0);
                return;
            case 9:
                item.setState(manager.isEnabledByUser(appContext) ? 1 : 0);
                return;
            case 10:
                item.setState(manager.isActive(appContext) ? 1 : 0);
                return;
            case 12:
                item.setState(manager.isPaused(appContext) ? 1 : 0);
                return;
            case 13:
                item.setState(manager.isDisabled(appContext) ? 1 : 0);
                return;
            case 14:
                item.setState(manager.isReady(appContext) ? 1 : 0);
                return;
            default:
                throw new LoaderException("Buggy!");
        }
    }

    /**
     * Forwards permission results to the manager; no item is refreshed here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each manager callback below re-reads one item with refreshState and reports it, doing
     * nothing if that type was not built, e.g. before a load finished. onFailed and onOpened both
     * refresh type 4.
     */
    @Override
    public void onFailed(String error) {
        SwitchItem wifiState = getItem(4);
        if (wifiState != null) {
            refreshState(wifiState);
            if (listener != null) {
                listener.onItemChanged(this, wifiState);
            }
        }
    }

    @Override
    public void onOpened() {
        SwitchItem wifiState = getItem(4);
        if (wifiState != null) {
            refreshState(wifiState);
            if (listener != null) {
                listener.onItemChanged(this, wifiState);
            }
        }
    }

    /**
     * Refreshes type 2.
     */
    @Override
    public void onClosed() {
        SwitchItem dataState = getItem(2);
        if (dataState != null) {
            refreshState(dataState);
            if (listener != null) {
                listener.onItemChanged(this, dataState);
            }
        }
    }

    /**
     * Forces type 13 to state 0 and marks it pressed, so performClick ignores clicks on it until
     * onToggled releases it.
     */
    @Override
    public void onResumed() {
        SwitchItem pauseState = getItem(13);
        if (pauseState != null) {
            pauseState.setState(0);
            pauseState.press();
            if (listener != null) {
                listener.onItemChanged(this, pauseState);
            }
        }
    }

    /**
     * Releases the press set by onResumed and sets type 13 from isDisabled; the paused argument is
     * not read.
     */
    @Override
    public void onToggled(boolean paused) {
        SwitchItem pauseState = getItem(13);
        boolean on;
        on = manager.isDisabled(appContext);
        if (pauseState != null) {
            pauseState.release();
            pauseState.setState(on ? 1 : 0);
            if (listener != null) {
                listener.onItemChanged(this, pauseState);
            }
        }
    }

    /**
     * Refreshes type 9.
     */
    @Override
    public void onStarted() {
        SwitchItem su = getItem(9);
        if (su != null) {
            refreshState(su);
            if (listener != null) {
                listener.onItemChanged(this, su);
            }
        }
    }

    /**
     * Returns null for any type not in the last built list.
     */
    public SwitchItem getItem(int type) {
        return items.get(type);
    }

    /**
     * Refreshes type 1.
     */
    @Override
    public void onStopped() {
        SwitchItem soundState = getItem(1);
        if (soundState != null) {
            refreshState(soundState);
            if (listener != null) {
                listener.onItemChanged(this, soundState);
            }
        }
    }

    /**
     * Refreshes type 5.
     */
    @Override
    public void onReset() {
        SwitchItem soundState = getItem(5);
        if (soundState != null) {
            refreshState(soundState);
            if (listener != null) {
                listener.onItemChanged(this, soundState);
            }
        }
    }

    /**
     * No item reacts to this event or to onLevelChanged.
     */
    @Override
    public void onPaused() {
    }

    @Override
    public void onLevelChanged(int level) {
    }

    /**
     * Handles a long press: reports a hold for the type and opens a settings screen, returning
     * whether it opened. Types 9 and 10 open the same display settings; type 13 opens nothing and
     * returns false, as does a null item; an unknown type throws LoaderException.
     */
    public boolean applyToggle(Context context, SwitchItem item) {
        boolean result = false;
        if (item != null) {
            switch (item.type) {
                case 1:
                    SettingsReporter.reportSettingsHomepageHold("airplane_mode");
                    result = SettingsLauncher.openDeviceSettings(context);
                    break;
                case 2:
                    SettingsReporter.reportSettingsHomepageHold("data");
                    result = SettingsLauncher.openDataUsageSettings(context);
                    break;
                case 3:
                    SettingsReporter.reportSettingsHomepageHold("hotspot");
                    result = SettingsLauncher.openTetheringSettings(context);
                    break;
                case 4:
                    SettingsReporter.reportSettingsHomepageHold("wifi");
                    result = SettingsLauncher.openWifiSettings(context);
                    break;
                case 5:
                    SettingsReporter.reportSettingsHomepageHold("ringtone");
                    result = SettingsLauncher.openSoundSettings(context);
                    break;
                case 7:
                    SettingsReporter.reportSettingsHomepageHold("bluetooth");
                    result = SettingsLauncher.openBluetoothSettings(context);
                    break;
                case 8:
                    SettingsReporter.reportSettingsHomepageHold("GPS");
                    result = SettingsLauncher.openLocationSettings(context);
                    break;
                case 9:
                    SettingsReporter.reportSettingsHomepageHold("auto_brightness");
                    result = SettingsLauncher.openDisplaySettings(context);
                    break;
                case 10:
                    SettingsReporter.reportSettingsHomepageHold("auto_rotate");
                    result = SettingsLauncher.openDisplaySettings(context);
                    break;
                case 12:
                    SettingsReporter.reportSettingsHomepageHold("NFC");
                    result = SettingsLauncher.openNfcSettings(context);
                    break;
                case 13:
                    SettingsReporter.reportSettingsHomepageHold("torch");
                    break;
                case 14:
                    SettingsReporter.reportSettingsHomepageHold("auto_sync");
                    result = SettingsLauncher.openSyncSettings(context);
                    break;
                default:
                    throw new LoaderException("Buggy!");
            }
        }
        return result;
    }

    /**
     * Uses the same isSupported query that sets type 1's state.
     */
    public boolean hasPermissions(Context context) {
        return manager.isSupported(context);
    }

    /**
     * Called after an item's state or title may have changed: from a click on the caller's thread,
     * from refreshAll on the UI thread, and from manager callbacks.
     */
    public interface Listener {
        void onItemChanged(SwitchController controller, SwitchItem item);
    }
}
