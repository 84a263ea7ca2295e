/*
 * Inflates a search title bar and wires its engine button, text field and action buttons, then
 * forwards every user action to a SearchCallbackMenu set by the caller. Focus and text changes
 * drive updateSearchState, which switches the buttons between three layouts: idle (0), text
 * entered (1) and empty field (2). As the SearchEngineManager listener, it shows the selected
 * engine and passes engine-list changes on to the callback. URL security results are posted
 * through a Handler and applied on the thread that built the view, changing the security icon, its
 * animations and the text color. The focus listener restores that color when editing ends.
 */
package org.solrirel.searchbrowser.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.launcher.ChannelResources;
import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.Config;
import app.launcher.Rotate3dAnimation;
import app.launcher.SearchCallbackMenu;
import app.launcher.SearchEngineManager;
import app.launcher.SearchInfoListener;
import app.launcher.SearchUtils;

import org.solrirel.searchbrowser.SearchPorcessEngineActivitySearch;
import org.solrirel.searchcommonui.widget.SafeEditText;
import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * Must be built through one of the two constructors, since initView is what creates every child
 * reference the other methods use.
 */
public class SearchNetworkAddressBar extends LinearLayout implements
        View.OnClickListener, SearchInfoListener {

    // 显示搜索引擎名字的view
    private SearchEngineSlipView engineSlipView;

    // 输入框
    private SafeEditText editText;

    /**
     * 焦点状态
     */
    private boolean hasFocus;

    // 执行回调的一些动作
    private SearchCallbackMenu callback;

    // 取消按钮
    private TextView cancelButton;

    /**
     * Shown only in state 1. A tap reports the typed keyword and the current hint to the callback.
     */
    private TextView searchButton;

    // 清除按钮
    private ImageView clearButton;

    // 刷新按钮
    private ImageView refreshButton;

    // 语音按钮
    private ImageView voiceButton;

    // 语音按钮是否显示
    private boolean voiceEnabled = false;

    /**
     * Engine key last read by refreshLastEngine or by a tap on the engine button. It stays empty
     * until one of them runs.
     */
    private String lastEngine = "";

    /**
     * Singleton from the application context. Every engine and channel query below returns a
     * fallback value when it is null.
     */
    private SearchEngineManager presenter;

    // 安全区域
    private ImageView securityIcon;

    private Context context;

    /**
     * Text color used when the field has no focus. applySecurityState sets it, and the focus
     * listener puts it back when focus leaves.
     */
    private int currentTextColor = 0xFF444444;

    /**
     * initView runs here, so all child views exist before any public method can be called.
     */
    public SearchNetworkAddressBar(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Layout-inflation constructor; it passes defStyle 0 to the main constructor.
     */
    public SearchNetworkAddressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView() {
        presenter = SearchEngineManager.getInstance(context.getApplicationContext());
        // Registers this bar so that onEngineSelected and onEnginesUpdated calls from the manager
        // arrive here.
        presenter.setListener(this);
        inputMethodManager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below resolve against them.
        inflater.inflate(ChannelLayoutIds.tersearch_widget_search_title_bar,
                this);
        engineSlipView = (SearchEngineSlipView) findViewById(ChannelViewIds.search_bar_engine_btn);
        engineSlipView.setOnClickListener(this);

        editText = (SafeEditText) findViewById(ChannelViewIds.search_bar_edittext);
        setupEditListeners();

        clearButton = (ImageView) findViewById(ChannelViewIds.search_bar_clear_imv);
        clearButton.setOnClickListener(this);
        refreshButton = (ImageView) findViewById(ChannelViewIds.search_bar_refresh_imv);
        refreshButton.setOnClickListener(this);
        voiceButton = (ImageView) findViewById(ChannelViewIds.search_bar_voice_imv);
        voiceButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(ChannelViewIds.search_cancel_tv);
        cancelButton.setOnClickListener(this);
        searchButton = (TextView) findViewById(ChannelViewIds.search_search_tv);
        searchButton.setOnClickListener(this);

        securityIcon = (ImageView) findViewById(ChannelViewIds.search_bar_url_check);

        // Config.enableStats decides which of the engine button and the security icon is visible
        // at start. setSearchEngineVisibility can swap them later.
        if (Config.enableStats) {
            engineSlipView.setVisibility(View.GONE);
            securityIcon.setVisibility(View.VISIBLE);
        } else {
            engineSlipView.setVisibility(View.VISIBLE);
            securityIcon.setVisibility(View.GONE);
        }

        // The action buttons start hidden and appear only through updateSearchState. The refresh
        // button keeps whatever visibility the layout gives it.
        clearButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        // Read once here. It only decides whether states 0 and 2 may show the voice button.
        voiceEnabled = SearchUtils.hasVoiceRecognizer(context);
    }

    /**
     * Installs the focus, text and key listeners. These are the only places where typing changes
     * the button state or reaches the callback.
     */
    private void setupEditListeners() {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the real focus into the field that afterTextChanged and setText check.
                SearchNetworkAddressBar.this.hasFocus = hasFocus;
                if (hasFocus) {
                    // Selecting all on focus means the first keystroke replaces the whole address
                    // instead of appending to it.
                    editText.setSelectAllOnFocus(true);
                    editText.selectAll();
                    
                    String text = editText.getText().toString();
                    if (callback != null) {
                        callback.onInputUpdated(text);
                    }
                    
                    // Gaining focus picks the button layout from the current text, for example ""
                    // gives state 2 (cancel) and "abc" gives state 1 (search and clear).
                    if (TextUtils.isEmpty(text)) {
                        updateSearchState(2);
                    } else {
                        updateSearchState(1);
                    }
                    // Focused text is always the neutral 0xFF444444. Losing focus restores the
                    // security color, for example 0xFF39C870 after a safe result.
                    editText.setTextColor(0xFF444444);
                } else {
                    editText.setTextColor(currentTextColor);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set while unfocused, such as through setText, neither notifies the callback
                // nor changes the buttons.
                if (hasFocus) {
                    if (callback != null && null != s) {
                        callback.onInputChanged(s.toString());
                    }
                    if (TextUtils.isEmpty(s)) {
                        updateSearchState(2);
                    } else {
                        updateSearchState(1);
                    }
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN means one Enter press starts one search, not one on
                // key down and another on key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideInput();
                    // Both strings default to empty, so the callback never receives null even when
                    // the field or hint is empty.
                    String keyword = "";
                    String hint = "";
                    if (!TextUtils.isEmpty(editText.getText())) {
                        keyword = editText.getText().toString();
                    }
                    if (!TextUtils.isEmpty(editText.getHint())) {
                        hint = editText.getHint().toString();
                    }
                    if (callback != null) {
                        callback.onKeyboardSearch(keyword, hint);
                    }
                }
                // Returning false leaves the key event to the view's default handling.
                return false;
            }
        });
    }

    // 展示输入框
    public void showInputDelayed() {
        if (editText != null) {
            // After a 500 ms delay the field takes focus and opens the keyboard without moving the
            // cursor.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInput(false);
                }
            }, 500);
        }
    }

    /**
     * First set in initView. showInput and hideInput fetch it again if it is null.
     */
    private InputMethodManager inputMethodManager;

    // 展示输入框内容
    public void showInput(boolean showSuggestWindow) {
        if (editText != null) {
            // Requesting focus fires the focus listener, which selects all text and updates the
            // button state.
            editText.requestFocus();
            editText.setFocusable(true);

            // When true, the cursor moves to the end and replaces the select-all, for example text
            // "abc" gives a selection at 3.
            if (showSuggestWindow) {
                String text = editText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    editText.setSelection(text.length());
                }
            }
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context
                    .getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
        }
        if (editText != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    // 隐藏输入框内容
    public void hideInput() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context
                    .getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
        }
        if (editText != null) {
            // The keyboard is hidden by the field's window token, so the field must be attached
            // for this call to take effect.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Calls the overridden clearFocus, so only the text field loses focus and the focus
        // listener restores currentTextColor.
        clearFocus();
    }

    public void setCallback(SearchCallbackMenu callback) {
        this.callback = callback;
    }

    public String getLastEngine() {
        return lastEngine;
    }

    /**
     * Changes only the flag, not the real focus. setText and afterTextChanged then act on the new
     * value.
     */
    public void setFocus(boolean focused) {
        hasFocus = focused;
    }

    // 设置输入框内容
    public void setText(String query) {
        // Skipped while the user is editing, so typed text is never overwritten, and skipped for
        // null or empty queries.
        if (!hasFocus && !TextUtils.isEmpty(query)) {
            editText.setText(query);
        }
    }

    // 焦点清除
    @Override
    public void clearFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    /**
     * setText runs before hideInput, so if the field still has focus at the call, the query is
     * dropped and only the keyboard is hidden.
     */
    public void setTextAndHide(String query) {
        setText(query);
        hideInput();
    }

    // 获取输入框内容
    public String getEditTextString() {
        // Relies on initView having created the field.
        return editText.getText().toString();
    }

    public SafeEditText getWidgetEditText() {
        return editText;
    }

    // 刷新搜索状态
    public void updateSearchState(int state) {
        switch (state) {
            case 0: // 非编辑状态
                refreshButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                if (voiceEnabled) {
                    voiceButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1: // 输入框有内容
                searchButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                break;
            case 2: // 输入框为空
                cancelButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                if (voiceEnabled) {
                    voiceButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void refreshLastEngine() {
        // Stores the current engine key so a later getLastEngine call can compare it against a
        // newer one.
        lastEngine = SearchUtils.getEngineKey(context);
    }

    /**
     * These engine and channel methods delegate to the manager under the names shown. Without a
     * manager, the setters do nothing.
     */
    public final void setEngineList(List<SEInfo> engines) {
        if (presenter != null) {
            presenter.setEngines(engines);
        }
    }

    /**
     * Returns null when there is no manager; otherwise returns the manager's first pick from the
     * given list.
     */
    public SEInfo findEngine(List<SEInfo> engines) {
        if (presenter == null) {
            return null;
        }
        return presenter.getFirstEngine(engines);
    }

    public final void updateEngineList(List<SEInfo> engines) {
        if (presenter != null) {
            presenter.applyEngines(engines);
        }
    }

    /**
     * Returns the manager's getChannelUrl for the index, or null without a manager.
     */
    public String getChannelName(int channelIndex) {
        return presenter == null ? null : presenter.getChannelUrl(channelIndex);
    }

    /**
     * This and the next two checks each return false without a manager and otherwise return the
     * manager's own index test.
     */
    public boolean isChannelEnabled(int channelIndex) {
        return presenter != null && presenter.isNativeChannel(channelIndex);
    }

    public boolean isChannelVisible(int channelIndex) {
        return presenter != null && presenter.isAppChannel(channelIndex);
    }

    public boolean isChannelDefault(int channelIndex) {
        return presenter != null && presenter.isGameChannel(channelIndex);
    }

    /**
     * Without a manager, this and getEngineKeyword both fall back to the search_type_web_search
     * string resource.
     */
    public String getEngineTitle(int position) {
        return null == presenter ? context.getString(ChannelResources.ChannelStrings.search_type_web_search)
                : presenter.getChannelName(position);
    }

    public String getEngineKeyword(int position) {
        return null == presenter ? context.getString(ChannelResources.ChannelStrings.search_type_web_search)
                : presenter.getChannelUrl(position);
    }

    /**
     * Returns 0 channels without a manager.
     */
    public int getChannelCount() {
        return null == presenter ? 0 : presenter.getChannelCount();
    }

    /**
     * Passes the query to the manager's handleQuery. Without a manager this does nothing.
     */
    public void updateSearchWord(String query) {
        if (presenter != null) {
            presenter.handleQuery(query);
        }
    }

    @Override
    public void onEngineSelected(SEInfo channel) {
        if (null == engineSlipView) {
            return;
        }
        if (null == channel) {
            return;
        }
        engineSlipView.bindEngine(channel);
    }

    @Override
    public void onEnginesUpdated() {
        if (callback != null) {
            callback.refreshChannels();
        }
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        int id = v.getId();
        if (id == ChannelViewIds.search_bar_engine_btn) {
            // Stores the engine key before opening the engine picker, so the caller can compare it
            // later through getLastEngine.
            lastEngine = SearchUtils.getEngineKey(context);
            Intent intent = new Intent(context, SearchPorcessEngineActivitySearch.class);
            intent.putExtra("display_setting", false);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (id == ChannelViewIds.search_bar_clear_imv) {
            // Clearing fires afterTextChanged, which already gives state 2 while focused. The
            // explicit call also covers the unfocused case.
            editText.setText("");
            showInput(false);
            updateSearchState(2);
            if (callback != null) {
                callback.onSearchBarClear();
            }
        } else if (id == ChannelViewIds.search_bar_refresh_imv) {
            // Focus is dropped before the refresh is reported, so the callback receives the text
            // shown in the field.
            editText.clearFocus();
            if (callback != null) {
                callback.onRefresh(editText.getText().toString());
            }
        } else if (id == ChannelViewIds.search_bar_voice_imv) {
            if (callback != null) {
                callback.onVoiceSearch();
            }
        } else if (id == ChannelViewIds.search_cancel_tv) {
            hideInput();
            if (callback != null) {
                callback.onSearchCancel();
            }
            // Cancel returns to the idle layout with the refresh button showing.
            updateSearchState(0);
        } else if (id == ChannelViewIds.search_search_tv) {
            hideInput();
            String keyword = "";
            String hint = "";
            if (!TextUtils.isEmpty(editText.getText())) {
                keyword = editText.getText().toString();
            }
            if (!TextUtils.isEmpty(editText.getHint())) {
                hint = editText.getHint().toString();
            }
            if (callback != null) {
                callback.onSearchButtonClick(keyword, hint);
            }
        }
    }

    /**
     * The engine button and the security icon are shown alternately. Before the icon is hidden,
     * any running flip animation is cancelled and removed.
     */
    public void setSearchEngineVisibility(int visibility) {
        if (engineSlipView != null) {
            engineSlipView.setVisibility(visibility);
        }
        if (securityIcon != null) {
            if (visibility == View.VISIBLE) {
                if (securityIcon.getAnimation() != null) {
                    securityIcon.getAnimation().cancel();
                    securityIcon.clearAnimation();
                }
                securityIcon.setVisibility(View.GONE);
            } else {
                securityIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Relies on initView having created the engine view.
     */
    public int getSearchEngineVisibility() {
        return engineSlipView.getVisibility();
    }

    /**
     * 在主线程修改安全状态
     * @param securityFlag
     * @param hasTitle
     */
    public void postSecurityState(int securityFlag, boolean hasTitle) {
        if (handler != null) {
            Object[] objs = {securityFlag, hasTitle};
            handler.sendMessage(handler.obtainMessage(1044737, objs));
        }
    }

    /**
     * Stops any loading animation first. hasTitle controls the icon's visibility and whether the
     * flip plays. Flags 1 to 3 also make the icon open the URL-check panel and store their color
     * in currentTextColor; a flag outside 0 to 3 changes only the visibility.
     */
    private void applySecurityState(int securityFlag, boolean hasTitle ) {
        stopLoadingAnim();
        if (hasTitle) {
            securityIcon.setVisibility(View.VISIBLE);
        } else {
            securityIcon.setVisibility(View.GONE);
        }
        switch (securityFlag) {
            // The loading drawable is set before startLoadingAnim, which reads it back from the
            // icon.
            case 0: // 正在检测
                securityIcon.setImageDrawable(ContextCompat.getDrawable(context,
                        ChannelResources.ChannelDrawables.url_security_loading_anim));
                startLoadingAnim();
                securityIcon.setOnClickListener(null);
                currentTextColor = 0xFF444444;
                editText.setTextColor(0xFF444444);
                break;
            case 1: // 安全网址
                securityIcon.setImageDrawable(ContextCompat.getDrawable(context,
                        ChannelResources.ChannelDrawables.tersearch_icon_url_safety));
                playFlipAnim(hasTitle);
                securityIcon.setOnClickListener(null);
                securityIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.showUrlCheckPanel();
                        }
                    }
                });
                currentTextColor = 0xFF39C870;
                editText.setTextColor(0xFF39C870);
                break;
            case 2: // 恶意网址
                securityIcon.setImageDrawable(ContextCompat.getDrawable(context,
                        ChannelResources.ChannelDrawables.tersearch_icon_url_malicious));
                playFlipAnim(hasTitle);
                securityIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.showUrlCheckPanel();
                        }
                    }
                });
                currentTextColor = 0xF2FF7526;
                editText.setTextColor(0xF2FF7526);
                break;
            case 3: // 钓鱼网址
                securityIcon.setImageDrawable(ContextCompat.getDrawable(context,
                        ChannelResources.ChannelDrawables.tersearch_icon_url_phishing));
                playFlipAnim(hasTitle);
                securityIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.showUrlCheckPanel();
                        }
                    }
                });
                currentTextColor = 0xF2FF7526;
                editText.setTextColor(0xF2FF7526);
                break;
            default:
                break;
        }
    }

    /**
     * Only swaps in the safe icon and flips it. Visibility, the click listener and the text color
     * stay unchanged.
     */
    private void applySafeState( boolean hasTitle) {
        stopLoadingAnim();
        securityIcon.setImageDrawable(ContextCompat.getDrawable(context,
                ChannelResources.ChannelDrawables.tersearch_icon_url_safety));
        playFlipAnim(hasTitle);
    }

    /**
     * 在主线程修改安全状态
     * @param hasTitle
     */
    public void postSafetyState(boolean hasTitle) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1044736, hasTitle));
        }
    }

    private AnimationDrawable animationDrawable;
    
    private void startLoadingAnim() {
        // The cast requires the icon's current drawable to be an AnimationDrawable; case 0 sets
        // one just before this call.
        animationDrawable = (AnimationDrawable) securityIcon.getDrawable();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopLoadingAnim() {
        // clearAnimation removes a flip, and the stored frame animation is stopped if it is still
        // running.
        securityIcon.clearAnimation();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    private void playFlipAnim(boolean hasTitle) {
        // No flip without a title; applySecurityState hides the icon in that case.
        if (!hasTitle) {
            return;
        }
        // The pivot comes from the icon's current size, which is 0 by 0 if it has not been laid
        // out yet.
        final float centerX = securityIcon.getWidth() / 2.0f;
        final float centerY = securityIcon.getHeight() / 2.0f;
        // A half turn about the Y axis, from -180 to 0 degrees, over 1000 ms.
        Rotate3dAnimation rotation = new Rotate3dAnimation(-180, 0, centerX, centerY, 0.0f, Rotate3dAnimation.AXIS_Y, false);
        rotation.setDuration(1000);
        securityIcon.startAnimation(rotation);
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this view. The post methods may therefore be called from other threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1044737: // 刷新安全状态
                    // The element order, an Integer flag first and then a Boolean title flag,
                    // matches the packing in postSecurityState.
                    Object[] objs = (Object[]) msg.obj;
                    int securityFlag = (Integer) objs[0];
                    boolean hasTitle = (Boolean) objs[1];
                    applySecurityState(securityFlag, hasTitle);
                    break;
                case 1044736: // 显示安全图标
                    boolean hasTitleTmp = (Boolean) msg.obj;
                    applySafeState(hasTitleTmp);
                    break;
                default:
                    break;
            }
        }
    };
}
