/*
 * Turns touches on a launcher item into a state machine that escalates a press into the popup
 * menu, then carries out the menu's actions. From pressing, a delayed LONG_PRESS message moves to
 * holding, which starts the backdrop. onTouchHold moves on to swiping, which posts FORCE_TOUCH;
 * that enters pre-show, starts the menu animation and reaches show-menu when it ends. A move
 * beyond the touch slop cancels, and a release while holding or swiping returns to none, which
 * clears messages, dismisses the menu and resets shared state. The animator reads and sets this
 * state through getState and setState.
 */
package app.launcher;

import androidx.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.xallauncher.DeleteDropTarget;
import com.dalrolin.xallauncher.Folder;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.UninstallDropTarget;
import com.dalrolin.xallauncher.Workspace;
import com.dalrolin.xallauncher.allapps.AllAppsContainerView;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class ForceTouchController implements Handler.Callback, View.OnClickListener {
    static final int STATE_NONE = 0;

    static final int STATE_PRESSING = 1;
    static final int STATE_HOLDING = 2;
    static final int STATE_SWIPING = 3;
    static final int STATE_CANCEL = 4;
    static final int STATE_PRE_SHOW_MENU = 5;
    static final int STATE_SHOW_MENU = 6;

    private static final int LONG_PRESS = 1;
    private static final int FORCE_TOUCH = 2;

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_OPEN_DETAIL = 2;
    private static final int ACTION_QUICK_ADD = 3;
    private static final int ACTION_REMOVE = 4;
    private static final int ACTION_UNINSTALL = 5;

    // Reference point for the slop check; -1 means unset, and the next move sets it again after
    // the slop has been exceeded.
    private int downX = -1;
    private int downY = -1;

    // Previous move position, used for drag deltas; reset on release so the first move afterwards
    // only records.
    private int lastX = -1;
    private int lastY = -1;

    // The system's scaled touch slop, used for both axes.
    private int touchSlopX;
    private int touchSlopY;

    // Wait in pressing before LONG_PRESS is handled.
    private long longPressDelay;
    private long delayMillis;

    private Handler handler;
    private View touchView;

    // Pressed item; marked forceTouched when the menu opens and cleared on none.
    private DragTarget.LauncherItemInfo currentItem;

    private int state = STATE_NONE;
    // When false, release and move events are ignored.
    private boolean enabled;
    private int flags;

    private final LauncherCallbacks launcherCallbacks;
    private Launcher launcher;

    private final Resources resources;
    private final ForceTouchAnimator menuAnimator;
    // Hint handed to the show animator and recorded in preferences when the menu opens.
    private ForceTouchHint hintInfo;
    // Passed as hintStateChanged, which makes an above placement respect the animator's
    // menuMaxOffset.
    private boolean hintShown;

    // Reset when the menu opens and set by a menu action click; returning to none reports an event
    // only when it is still false.
    private boolean actionTriggered;

    private ViewContext currentPage;
    private MenuHelper menuHelper;

    public ForceTouchController(Launcher launcher, LauncherCallbacks callbacks) {
        launcherCallbacks = callbacks;
        this.launcher = launcher;
        resources = launcher.getResources();
        longPressDelay = resources.getInteger(R.color.primary_dark_material_dark);
        handler = WeakHandlers.create(this);

        // The animator keeps a reference back to this controller so it can read and set the state.
        menuAnimator = new ForceTouchAnimator((LauncherActivity)launcher);
        menuAnimator.setController(this);

        ViewConfiguration configuration = ViewConfiguration.get(launcher.getApplicationContext());
        touchSlopX = touchSlopY = configuration.getScaledTouchSlop();
        menuHelper = new MenuHelper(launcher);
    }

    public boolean isEnabled() {
        return enabled;
    }

    // In cancel, only the backdrop animators stop; the state stays cancel until onTouchCancel.
    // Holding or swiping go to none. A release while pressing marks the icon not pressed and sends
    // LONG_PRESS now instead of after the delay, so a quick tap still reaches holding.
    public void onTouchRelease() {
        if (!enabled) {
            return;
        }
        lastX = -1;
        lastY = -1;
        if (state == STATE_CANCEL) {
            menuAnimator.cancelRunningAnimators();
        }
        if (state == STATE_HOLDING || state == STATE_SWIPING) {
            setState(STATE_NONE);
        } else if (state == STATE_PRESSING) {
            menuAnimator.flags = BitFlagUtils.addFlags(menuAnimator.flags, ForceTouchAnimator.FLAG_NOT_PRESSED);
            handler.removeMessages(LONG_PRESS);
            handler.sendEmptyMessage(LONG_PRESS);
        }
    }

    // Holding becomes swiping, which posts FORCE_TOUCH to open the menu; any other state ignores
    // the call.
    public void onTouchHold() {
        if (state == STATE_HOLDING) {
            setState(STATE_SWIPING);
        }
    }

    @SuppressLint("SwitchIntDef")
    public void onTouchMove(int currentX, int currentY) {
        if (!enabled || state == STATE_NONE) {
            return;
        }
        // The anchor is dragged by the delta since the last move only before the menu opens, so a
        // shown menu stays in place.
        if (lastX != -1 && (state == STATE_PRESSING || state == STATE_SWIPING ||
                state == STATE_HOLDING || state == STATE_CANCEL)) {
            menuAnimator.translateAnchor(currentX - lastX, currentY - lastY);
        }

        lastX = currentX;
        lastY = currentY;

        // For example, with a slop of 16 and a reference point of (100,100), a move to (100,120)
        // exceeds the slop. Pending messages are dropped, pressing goes to none, holding or
        // swiping go to cancel, and other states stay as they are.
        if (downX != -1 && downY != -1 && (Math.abs(currentX - downX) > touchSlopX || Math.abs(currentY - downY) > touchSlopY)) {
            handler.removeMessages(LONG_PRESS);
            handler.removeMessages(FORCE_TOUCH);
            switch (state) {
                case STATE_PRESSING:
                    setState(STATE_NONE);
                    break;
                case STATE_HOLDING:
                case STATE_SWIPING:
                    setState(STATE_CANCEL);
                    break;
            }
            downX = -1;
            downY = -1;
        } else if (downX == -1) {
            downX = currentX;
            downY = currentY;
        }
    }

    // Messages come through the handler, so the transitions run after the touch call that posted
    // them. The show animation moves pre-show to show-menu once it finishes. Returning false
    // leaves the message for other handling.
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case LONG_PRESS:
                setState(STATE_HOLDING);
                break;
            case FORCE_TOUCH:
                launcher.getRootLayout().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                setState(STATE_PRE_SHOW_MENU);
                currentItem.forceTouched = true;
                launcherCallbacks.onForceTouchMenuShown();

                actionTriggered = false;
                Animator animator = menuAnimator.createShowAnimator(hintShown, hintInfo);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setState(STATE_SHOW_MENU);
                        LauncherStatsReporter.reportEvent(50494581);
                    }
                });
                animator.start();

                recordHintShown();

                logTargetView(currentItem);
                break;
        }
        return false;
    }

    // Reports one event per menu opening, chosen by the item's source: the all-apps list, a
    // folder, or anything else. A missing item or source reports nothing.
    private static void logTargetView(DragTarget.LauncherItemInfo item) {
        if (item == null) {
            return;
        }
        ItemContainer container = item.source;
        if (container == null) {
            return;
        }
        if (container instanceof AllAppsContainerView) {
            LauncherStatsReporter.reportEvent(16911733);
        } else if (container instanceof Folder) {
            LauncherStatsReporter.reportEvent(33749621);
        } else {
            LauncherStatsReporter.reportEvent(16911477);
        }
    }

    // Appends hintState to an underscore-separated preference value: a first showing of hint state
    // 3 stores "3", and a later one with 5 makes it "3_5".
    private void recordHintShown() {
        if (hintInfo != null) {
            Context context = launcher.getApplicationContext();
            String hintRecord = PreferenceUtils.getString(context, "force_touch", "h_s_t", null);
            if (TextUtils.isEmpty(hintRecord)) {
                PreferenceUtils.putString(context, "force_touch", "h_s_t", String.valueOf(hintInfo.hintState));
            } else {
                PreferenceUtils.putString(context, "force_touch", "h_s_t", hintRecord + "_" + hintInfo.hintState);
            }
        }
    }

    // Only the cancel state is left here; other states ignore the call.
    public void onTouchCancel() {
        if (state == STATE_CANCEL) {
            setState(STATE_NONE);
        }
    }

    public int getState() {
        return state;
    }

    // The state is assigned before any side effect, so getState called during them already returns
    // the new value. Pre-show and show-menu have no side effects of their own.
    void setState(int nextState) {
        state = nextState;
        switch (state) {
            case STATE_NONE:
                // A null token removes every pending LONG_PRESS and FORCE_TOUCH.
                handler.removeCallbacksAndMessages(null);
                menuAnimator.dismiss();
                if (touchView != null) {
                    touchView.setAlpha(1f);
                    touchView = null;
                }
                currentItem = null;
                currentPage = null;
                menuAnimator.flags = 0;

                if (!actionTriggered) {
                    LauncherStatsReporter.reportEvent(33704053);
                }
                break;
            case STATE_PRESSING:
                handler.sendEmptyMessageDelayed(LONG_PRESS, longPressDelay);
                break;
            case STATE_HOLDING:
                menuAnimator.startShowAnimation();
                break;
            case STATE_SWIPING:
                // Posted rather than run directly, so the menu opens after the current touch call
                // returns.
                handler.sendEmptyMessage(FORCE_TOUCH);
                break;
            case STATE_CANCEL:
                handler.removeMessages(FORCE_TOUCH);
                // Drops a FORCE_TOUCH not yet handled, then plays the backdrop's hide animation.
                menuAnimator.createDismissAnimator().start();
                break;
        }
    }

    // The info container forwards the click to the pressed view and dismisses. A view tagged with
    // a ForceTouchAction runs it and dismisses only if it was handled. Any other click dismisses
    // only when the menu is fully shown.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.container_info) {
            if (touchView != null) {
                touchView.performClick();
                menuAnimator.dismiss();
            }
        } else {
            Object tag = v.getTag();
            if (tag instanceof ForceTouchAction) {
                ForceTouchAction action = (ForceTouchAction)tag;
                actionTriggered = true;
                LauncherStatsReporter.reportEvent(50494325);
                boolean handled = handleMenuAction(action);
                if (handled) {
                    menuAnimator.dismiss();
                }
            } else if (state == STATE_SHOW_MENU) {
                menuAnimator.dismiss();
            }
        }
    }

    // Returns whether the action was carried out, which decides if the menu closes. With no
    // current item it returns true, so the menu still closes, and an unknown type returns false.
    // actionType stays empty for delete and remove, so only detail, quick add and uninstall report
    // an all-apps edit.
    private boolean handleMenuAction(ForceTouchAction action) {
        if (currentItem == null) {
            return true;
        }
        // Read from menuAnimator.flags, which carries the all-apps flag for the current item.
        boolean allAppsItem = (menuAnimator.flags & ForceTouchAnimator.FLAG_FOR_ALL_APPS) == ForceTouchAnimator.FLAG_FOR_ALL_APPS;
        boolean result = false;
        String actionType = "";
        DragTarget.LauncherItemInfo clickedItem = currentItem;
        Context context = AppContextHolder.get();
        switch (action.type) {
            case ACTION_OPEN_DETAIL:
                result = true;
                actionType = "detail";
                Bundle extras = new Bundle();
                extras.putString("content_id_s", getContentId(clickedItem));
                LauncherStatsReporter.reportBundleEvent(33714549, extras);

                // Details need a FlaggedItem with a package name; otherwise the action counts as
                // not handled.
                if (clickedItem.info instanceof FlaggedItem) {
                    String packageName = ((FlaggedItem)clickedItem.info).packageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        AppIntents.openAppDetails(context, packageName);
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            case ACTION_DELETE:
                LauncherStatsReporter.reportDesktopAppOperation("delete", "desktop_dialog");

                result = true;
                Bundle extras2 = new Bundle();
                extras2.putString("content_id_s", getContentId(clickedItem));
                LauncherStatsReporter.reportBundleEvent(33714293, extras2);

                // Delete applies only to a BadgeComponentItem from the workspace or a folder; the
                // result is whatever confirmDelete returns.
                if (clickedItem.info instanceof BadgeComponentItem
                        && (clickedItem.source instanceof Workspace || clickedItem.source instanceof Folder)) {
                    result = DeleteDropTarget.confirmDelete(launcher, (BadgeNode)clickedItem.info, touchView);
                } else {
                    result = false;
                }

                break;
            case ACTION_QUICK_ADD:
                result = true;
                actionType = "create_desktop_shortcut";
                Bundle extras3 = new Bundle();
                extras3.putString("content_id_s", getContentId(clickedItem));
                LauncherStatsReporter.reportBundleEvent(33705589, extras3);

                if (clickedItem.info instanceof FlaggedItem) {
                    menuHelper.performAction((BadgeNode)clickedItem.info, 2131296317);
                } else {
                    result = false;
                }
                break;
            case ACTION_UNINSTALL:
                LauncherStatsReporter.reportDesktopAppOperation("uninstall", allAppsItem ? "allapps" : "desktop");

                Bundle extras4 = new Bundle();
                extras4.putString("content_id_s", getContentId(clickedItem));
                LauncherStatsReporter.reportBundleEvent(33705333, extras4);

                // Result comes straight from startUninstall, with no type check beforehand.
                result = UninstallDropTarget.startUninstall(context, clickedItem.info);

                actionType = "uninstall";
                break;
            case ACTION_REMOVE:
                result = true;

                Bundle extras5 = new Bundle();
                extras5.putString("content_id_s", getContentId(clickedItem));
                LauncherStatsReporter.reportBundleEvent(33704821, extras5);

                // Remove, like delete, is limited to a BadgeComponentItem on the workspace or in a
                // folder. It runs the helper action before removing the item.
                if (clickedItem.info instanceof BadgeComponentItem) {
                    if (clickedItem.source instanceof Workspace || clickedItem.source instanceof Folder) {
                        menuHelper.performAction((BadgeNode)clickedItem.info, 2131296317);
                        DeleteDropTarget.removeItem(launcher, (BadgeNode)clickedItem.info, touchView, true);
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
        }

        if (allAppsItem && !TextUtils.isEmpty(actionType)) {
            LauncherStatsReporter.reportAllAppsEdit(actionType);
        }

        return result;
    }

    // Package name of a BadgeComponentItem, or an empty string for a missing item, missing info or
    // any other type.
    private String getContentId(DragTarget.LauncherItemInfo item) {
        if (item == null) {
            return "";
        }

        if (item.info == null) {
            return "";
        }

        if (item.info instanceof BadgeComponentItem) {
            return ((BadgeComponentItem)item.info).packageName;
        }

        return "";
    }

    // True from the moment the menu starts opening, not only once its animation has ended.
    public boolean isShowingMenu() {
        return state == STATE_PRE_SHOW_MENU || state == STATE_SHOW_MENU;
    }
}
