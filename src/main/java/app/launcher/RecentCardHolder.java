/*
 * Shows recent photos and clipboard content as two modules behind a permission and feature gate.
 * The card switches between a loading prompt, the normal content view and an exception view driven
 * by a numeric state. isEnabled rebuilds the module list and merges the modules' permissions.
 * registerEventBus asks every module to request its data once the welcome has been shown; this
 * holder is each module's listener, and its onRequestResult and onDenied both run
 * showAppropriateState. That method picks an exception state from the modules' enabled, permission
 * and empty flags, or restores the normal view.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvovia.org.RecentCardSettingsActivity;
import com.lorvovia.org.holder.LorvoViaBaseHolder;
import com.lorvovia.org.view.RecentCardExceptionView;
import com.lorvovia.org.view.RecentClipboardView;
import com.lorvovia.org.view.RecentPhotoView;
import com.lorvovia.org.widget.ScenePromptView;
import com.lorvovia.org.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

//这一张卡片展示图片和粘贴板信息
public class RecentCardHolder extends LorvoViaBaseHolder<ShortcutCardPresenter> implements View.OnClickListener, PermissionGuard.ResultListener {
    // 正常状态下的内容布局
    private LinearLayout normalView;
    private RecentClipboardView clipboardView;
    private RecentPhotoView photoView;
    private ScenePromptView promptView;
    private TitleBarView titleBar;
    private View divider;
    // 未开启或异常状态时的提示页面
    private RecentCardExceptionView exceptionView;
    /**
     * Holds the union of every module's permissions, used for permission requests and to match
     * permission-change events. If the modules report none, the previous array is kept, which is
     * null before any permission was found.
     */
    private String[] permissions;
    /**
     * Marks whether the welcome step is done; once true, it is never read again from
     * CardPreferences.
     */
    private boolean setupStarted;
    /**
     * Holds the exception state last passed to notifyFailed, and 0 while the normal view is shown;
     * onClick branches on it.
     */
    private int state;
    /**
     * Cleared after a setup pass and set again by onStart; while it is false, bindData skips
     * setup.
     */
    private boolean needsRefresh = true;
    /**
     * Rebuilt by isEnabled; every loop over it skips null entries.
     */
    private List<PermissionGuard> modules = new ArrayList<>();

    private Context context;

    public RecentCardHolder(Context context, CardListController controller) {
        super(context, controller);
        this.context = context;
    }

    @Override
    public int hasPermission() {
        return R.layout.smart_screen_recent_card_view;
    }

    /**
     * 找到页面上对应的位置
     */
    @Override
    public void onViewRecycled(View holder) {
        bindViews(holder);
        isEnabled();
    }

    private void isEnabled() {
        // Clearing first keeps a rebind from adding the modules twice, which would make each one
        // request twice.
        modules.clear();
        // 图片功能
        RecentPhotoCard photoCard = new RecentPhotoCard(photoView);
        photoCard.setListener(this);

        // 粘贴板功能
        ClipboardCardController clipboardCard = new ClipboardCardController(clipboardView);
        clipboardCard.setListener(this);

        modules.add(photoCard);
        modules.add(clipboardCard);

        // 汇总各模块需要的权限
        List<String> permissions = new ArrayList<>();
        for (PermissionGuard item : modules) {
            if(item == null){
                continue;
            }
            String[] cardPermissions = item.getPermissions();
            if (cardPermissions != null && cardPermissions.length > 0){
                permissions.addAll(Arrays.asList(item.getPermissions()));
            }
        }

        if (permissions.size() > 0){
            this.permissions = new String[permissions.size()];
            permissions.toArray(this.permissions);
        }
    }

    private void bindViews(View itemView) {
        exceptionView = itemView.findViewById(R.id.recent_card_welcome_view);
        photoView = itemView.findViewById(R.id.recent_card_photo_view);
        clipboardView = itemView.findViewById(R.id.recent_card_clipboard_view);
        itemView.findViewById(R.id.recent_card_first_start_button).setOnClickListener(this);
        divider = itemView.findViewById(R.id.recent_card_photo_view_divider);
        normalView = itemView.findViewById(R.id.recent_card_normal_view);
        promptView = itemView.findViewById(R.id.recent_card_data_loading_view);
        titleBar = itemView.findViewById(R.id.card_title_bar_view);
        // Tapping the title bar opens the recent card settings screen and sends a "menu" click
        // event.
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view) {
                super.onTitleBarClick(view);
                ActivityTransitions.launchActivity(0,
                        new Intent(context, RecentCardSettingsActivity.class), view, context);
                Analytics.newClickEvent("recent_card")
                        .setFromSource("spread_screen")
                        .setCategory("recent_card")
                        .setType("menu")
                        .send();
            }
        });
    }

    @Override
    public void bindData(ShortcutCardPresenter presenter, int position) {
        super.bindData(presenter, position);
        // Setup runs once per refresh cycle. After registerEventBus clears needsRefresh, later
        // binds only call super until onStart sets the flag again.
        if (!needsRefresh) {
            return;
        }
        registerEventBus();
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Ids 3 and 5 rerun setup while the card is visible, 4 and 6 pause every module, 8 passes
        // the request result type to each module, and 9 checks the changed permissions.
        switch (message.id) {
            case 3:
                getPermissions();
                break;
            case 4:
                for (PermissionGuard item : modules) {
                    if(item == null){
                        continue;
                    }
                    item.onPause();
                }
                break;
            case 5:
                reportExposureDuration();
                break;
            case 6:
                for (PermissionGuard item : modules) {
                    if(item == null){
                        continue;
                    }
                    item.onPause();
                }
                break;
            case 8:
                // For id 8 the message item is cast to EventItem, so any other item type throws
                // here.
                EventItem result = (EventItem) message.getItem();
                for (PermissionGuard item : modules) {
                    if(item == null){
                        continue;
                    }
                    item.onRequestResult(result.getType());
                }
                break;
            case 9:
                onPermissionsChanged(message);
                break;
            default:
                break;
        }
    }

    private void getPermissions() {
        // Setup reruns only when the card is both in the foreground and visible to the user.
        if (!isForeground() || !isUserVisible()) {
            return;
        }
        registerEventBus();
    }

    private void reportExposureDuration() {
        // This is the same guard as getPermissions: setup reruns only while the card is in the
        // foreground and visible.
        if (!isForeground() || !isUserVisible()) {
            return;
        }
        registerEventBus();
    }

    private void registerEventBus() {
        // The stored welcome flag is read only until it is true; after the first positive read the
        // preference is not consulted again.
        if (!setupStarted) {
            setupStarted = CardPreferences.hasShownWelcome(context);
        }

        if (setupStarted) {
            // The loading prompt appears only when every module is empty; if any module already
            // holds data, the current view stays while the modules refresh.
            if (!unregisterEventBus()) {
                showLoading();
            }
            boolean requested = false;
            for (PermissionGuard item : modules) {
                if(item == null){
                    continue;
                }
                item.request();
                requested = true;
            }
            // With no modules there is nobody to call back, so the state is chosen right away.
            if (!requested) {
                showAppropriateState();
            }
            needsRefresh = false;
        } else {
            // Until the welcome has been shown, state 1 is displayed and no module is asked for
            // data.
            notifyFailed(1);
        }
    }

    /**
     * Returns true as soon as one module has data, and false when all are empty or the list is
     * empty.
     */
    private boolean unregisterEventBus() {
        for (PermissionGuard item : modules) {
            if (item != null && !item.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void onPermissionsChanged(EventMessage message) {
        String[] updated = (String[]) message.getItem();
        boolean shouldRequest = false;
        // Setup reruns if any changed permission is one this card uses. For example, an update
        // containing one of the two stored entries matches on that entry. The break only leaves
        // the inner loop.
        for (String item : updated) {
            for (String permission : permissions) {
                if (item.equals(permission)) {
                    shouldRequest = true;
                    break;
                }
            }
        }
        if (shouldRequest) {
            registerEventBus();
        }
    }

    @Override
    public void onOtherEvent(boolean toRight) {
        // Stops every module when this event arrives; toRight is only passed on to super.
        super.onOtherEvent(toRight);
        for (PermissionGuard item : modules) {
            if(item == null){
                continue;
            }
            item.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the card for a fresh setup on the next bind, and stops the modules until then.
        needsRefresh = true;
        for (PermissionGuard item : modules) {
            if(item == null){
                continue;
            }
            item.onStop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recent_card_first_start_button) {
            // The welcome is recorded before anything else, so later setup passes no longer fall
            // back to state 1.
            setupStarted = true;
            CardPreferences.markWelcomeShown(context);

            // In state 1, any module lacking permission triggers a request; in state 3, only
            // enabled modules count. When a request is sent, the method returns without setup.
            // State 5 turns both feature switches on and then runs setup.
            if (state == 1) {
                if (checkPermission(true, v)) return;
            } else if (state == 3) {
                if (checkPermission(false, v)) return;
            } else if (state == 5) {
                CardPreferences.setPhotoSwitch(context, true);
                CardPreferences.setClipboardSwitch(context, true);
                Analytics.newClickEvent("recent_card")
                        .setFromSource("spread_screen")
                        .setCategory("recent_card")
                        .setType("enable_feature")
                        .send();
            }
            registerEventBus();
        }
    }

    /**
     * 检查是否有模块缺少权限，有则请求权限
     * @return 是否发起了权限请求
     */
    private boolean checkPermission(boolean canRequest, View v) {
        boolean needsRequest = false;
        for (PermissionGuard item : modules) {
            if (item == null) {
                continue;
            }
            // Example: with canRequest false, a disabled module without permission is ignored;
            // with canRequest true, the same module triggers the request.
            if ((item.isEnabled() || canRequest) && !item.hasPermission()) {
                needsRequest = true;
            }
        }
        if (needsRequest) {
            PermissionUtils.requestPermissions(v, permissions, context.getResources().getString(R.string.recent_card_no_permission));
            return true;
        }
        return false;
    }

    @Override
    public void onExposureDuration(long duration) {
        super.onExposureDuration(duration);
        Analytics.newDurationEvent("recent_card")
                .setFromSource("spread_screen")
                .setDuration(duration)
                .send();
    }

    private void notifyFailed(int state) {
        hideLoading();
        setForeground(true);
        this.state = state;
        // Every state except 4 hides the title bar's right image; state 4 keeps it, and resetState
        // shows it again.
        if (state != 4) {
            titleBar.setRightImageVisibility(View.GONE);
        }
        exceptionView.setState(state);
    }

    /**
     * 恢复正常展示
     */
    private void resetState() {
        setForeground(false);
        titleBar.setRightImageVisibility(View.VISIBLE);
        state = 0;
    }

    /**
     * 选择展示
     */
    private void setForeground(boolean show) {
        exceptionView.setVisibility(show ? View.VISIBLE : View.GONE);
        normalView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showLoading() {
        // resetState makes the normal view visible, and the next line hides it again so only the
        // loading prompt shows.
        resetState();
        normalView.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
        promptView.startLoading();
    }

    private void hideLoading() {
        promptView.setVisibility(View.GONE);
        promptView.stopLoading();
    }

    @Override
    public void onRequestResult(int requestCode) {
        showAppropriateState();
    }

    @Override
    public void onDenied(int equipment, int reason) {
        showAppropriateState();
    }

    private void showAppropriateState() {
        // Works on a copy, so the filtering below never removes anything from modules itself.
        List<PermissionGuard> enableModules = new ArrayList<>(modules);
        for (PermissionGuard item : enableModules) {
            if (item == null) {
                continue;
            }
            // While any module is still pending the view is left as it is; a later callback, once
            // none is pending, makes the real decision.
            if (item.isPending()) {
                return;
            }
        }
        hideLoading();
        // The three filters run in order, and the first one that leaves nothing decides the state:
        // no enabled module gives 5, none of those with permission gives 3, none of those with
        // data gives 4. Example: the photo module is enabled and permitted but empty, and
        // clipboard is disabled. Photo survives two filters and is removed by the third, so the
        // state is 4.
        for (Iterator<PermissionGuard> iterator = enableModules.iterator(); iterator.hasNext(); ) {
            PermissionGuard item = iterator.next();
            if (item == null) {
                continue;
            }
            if (!item.isEnabled()) {
                iterator.remove();
            }
        }
        if (enableModules.isEmpty()) {
            notifyFailed(5);
            return;
        }
        for (Iterator<PermissionGuard> iterator = enableModules.iterator(); iterator.hasNext(); ) {
            PermissionGuard item = iterator.next();
            if (item == null) {
                continue;
            }
            if (!item.hasPermission()) {
                iterator.remove();
            }
        }
        if (enableModules.isEmpty()) {
            notifyFailed(3);
            return;
        }
        for (Iterator<PermissionGuard> iterator = enableModules.iterator(); iterator.hasNext(); ) {
            PermissionGuard item = iterator.next();
            if (item == null) {
                continue;
            }
            if (item.isEmpty()) {
                iterator.remove();
            }
        }
        if (enableModules.isEmpty()) {
            notifyFailed(4);
            return;
        }
        // Posted to the divider's message queue, so the check runs after the current work rather
        // than immediately.
        divider.post(new Runnable() {
            @Override
            public void run() {
                updateDividerVisibility();
            }
        });
        resetState();
    }

    private void updateDividerVisibility() {
        // The divider shows only when both the photo view and the clipboard view are visible.
        if (photoView.getVisibility() == View.VISIBLE && clipboardView.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }
}
