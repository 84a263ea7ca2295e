/*
 * Hosts the search input row: it inflates the bar layout, wires the edit field and icon buttons to
 * itself, and passes user actions to one SearchBarListener. Each edit goes through
 * afterTextChanged, which toggles the cancel and voice buttons and reports each distinct query.
 * Keyboard search actions and the tools button both call submitSearch, which uses the hint text
 * when the field is empty and records in sourceTag which path was taken, for the log call that
 * follows. The query, search, voice and engine callbacks reach the listener only after
 * setSearchBarListener has been called.
 */
package com.dalrolin.search.main.framework;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.ImageUtils;
import app.launcher.ResourceIds;
import app.launcher.SearchEngineUtils;
import app.launcher.SearchEventLogger;
import app.launcher.SearchPopup;
import app.launcher.SearchUtils;
import app.launcher.SessionInfo;
import app.launcher.VoiceSearch;

import org.solrirel.searchcommonui.widget.SearchEngineView;
import org.solrirel.searchprotocol.lib.SEInfo;

public class SearchBar extends FrameLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private TextView toolsView;
    private TextView cancelButton;
    private TextView voiceButton;
    private ImageView engineIcon;
    private SearchEngineView engineBackgroundView;
    private EditText inputEditText;
    private SearchBar.SearchBarListener searchBarListener;
    private SearchPopup dialog;
    /**
     * Fetched once from the application context in the constructor and used only by showKeyboard
     * and hideKeyboard.
     */
    private InputMethodManager inputMethodManager = null;
    /**
     * The last text passed to onQueryChanged. It starts empty, so clearing an already empty field
     * reports nothing.
     */
    private String lastText = "";
    /**
     * Computed once in the constructor. While false, setVoiceVisibility keeps the voice button
     * gone whatever visibility is asked for.
     */
    private boolean voiceEnabled;
    private Context context;
    private String fromSource;
    /**
     * Sent to the logger. submitSearch resets it to "ter_input" or "ter_hotword" just before
     * onEditorAction and onClick log, so each log call carries the tag of the submission it
     * follows.
     */
    private String sourceTag = "ter_input";

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must be set before initViews, which reads it to show or hide the voice button.
        this.voiceEnabled = VoiceSearch.isVoiceSearchAvailable(this.getContext());
        // Inflating into this view must come before initViews, because its findViewById lookups
        // search the inflated children.
        View.inflate(context, ResourceIds.Layout2.search_input_bar, this);
        this.initViews();
        this.initTypeface();
        this.bindListeners();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initViews() {
        this.toolsView = (TextView) this.findViewById(ResourceIds.Id.search_tools);
        this.cancelButton = (TextView) this.findViewById(ResourceIds.Id.search_cancel_btn);
        this.voiceButton = (TextView) this.findViewById(ResourceIds.Id.search_voice_btn);
        this.engineIcon = (ImageView) this.findViewById(ResourceIds.Id.search_engine_imv);
        this.engineBackgroundView = (SearchEngineView) this.findViewById(ResourceIds.Id.search_engine_bg_imv);
        this.inputEditText = (EditText) this.findViewById(ResourceIds.Id.input_edit_text);
        if (this.voiceEnabled) {
            this.voiceButton.setVisibility(View.VISIBLE);
        } else {
            this.voiceButton.setVisibility(View.GONE);
        }

        this.refreshEngineIcon();
    }

    private void initTypeface() {
        // The three buttons draw their labels with this asset font, so their text is glyphs from
        // it.
        Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/search_iconfont_1.ttf");
        this.toolsView.setTypeface(typeface);
        this.cancelButton.setTypeface(typeface);
        this.voiceButton.setTypeface(typeface);
    }

    private void bindListeners() {
        // Focusing the field selects its whole text, so the next keystroke replaces a previous
        // query.
        this.inputEditText.setSelectAllOnFocus(true);
        this.inputEditText.addTextChangedListener(this);
        this.inputEditText.setOnEditorActionListener(this);
        this.engineIcon.setOnClickListener(this);
        this.toolsView.setOnClickListener(this);
        this.voiceButton.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search and send actions, or a hardware Enter key, are handled here.
        // Anything else returns false, so default editor handling continues.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_SEND && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        } else if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        } else {
            this.submitSearch();
            // Logged after submitSearch so that sourceTag holds the value set by this submission.
            SearchEventLogger.logTriggerEngineType("ter_keyboard", SessionInfo.getSessionId(this.context), sourceTag, "ter_navigation", this.fromSource);
            return true;
        }
    }

    /**
     * Looks up the engine for "homepage". When there is none, the icon and circle keep what they
     * showed before. Otherwise the icon loads from the engine URL with a fallback drawable, and
     * the parsed colour is applied to both circle colours.
     */
    public void refreshEngineIcon() {
        SEInfo info = SearchEngineUtils.getCurrentEngine(this.getContext(), "homepage");
        if (info != null) {
            ImageUtils.loadImage(this.context, engineIcon, info.iconDownloadUrl, ResourceIds.Drawable.tersearch_intenet);
            int color = SearchUtils.parseColor(info.color);
            engineBackgroundView.setCircleColor(color, color);
        }
    }

    /**
     * Reapplies the engine look, and the button state for the text already in the field.
     */
    public void refresh() {
        refreshEngineIcon();
        updateButtonVisibility(this.inputEditText.getText());
    }

    public void clearInputText() {
        this.inputEditText.setText("");
        // setText triggers afterTextChanged, which hides cancel, shows voice and reports "" if the
        // last reported text was different. Focus is cleared after that.
        this.inputEditText.clearFocus();
    }

    /**
     * Empty text hides cancel and asks for voice. Non-empty text hides voice and shows cancel only
     * while the field has focus. An unfocused field leaves cancel as it was.
     */
    private void updateButtonVisibility(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            this.setCancelVisibility(View.GONE);
            this.setVoiceVisibility(View.VISIBLE);
        } else {
            if (this.inputEditText.hasFocus()) {
                this.setCancelVisibility(View.VISIBLE);
            }

            this.setVoiceVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs before the listener check, so the buttons follow the text even when no listener is
        // set.
        this.updateButtonVisibility(s);

        if (this.searchBarListener != null && s != null) {
            String newText = s.toString();
            // Repeated text is not reported again. For example, setSearchWords("abc") right after
            // "abc" was reported fires no onQueryChanged. lastText only advances while a listener
            // is set.
            if (newText.equals(this.lastText)) {
                return;
            }

            this.searchBarListener.onQueryChanged(newText);
            this.lastText = newText;
        }
    }

    /**
     * The click listener is detached whenever cancel is not visible, so a hidden button cannot
     * clear the field.
     */
    private void setCancelVisibility(int visibility) {
        this.cancelButton.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            this.cancelButton.setOnClickListener(null);
        } else {
            this.cancelButton.setOnClickListener(this);
        }

    }

    /**
     * Attaches the click listener only while the button is visible, as setCancelVisibility does.
     * When voice is unavailable, both the button and its listener stay off.
     */
    private void setVoiceVisibility(int visibility) {
        if (this.voiceEnabled) {
            this.voiceButton.setVisibility(visibility);
            if (visibility != View.VISIBLE) {
                this.voiceButton.setOnClickListener(null);
            } else {
                this.voiceButton.setOnClickListener(this);
            }
        } else {
            this.voiceButton.setVisibility(View.GONE);
            this.voiceButton.setOnClickListener(null);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view's identity with each stored button.
        if (v == this.engineIcon) {
            if (this.searchBarListener != null) {
                this.searchBarListener.onEngineClick();
            }

        } else if (v == this.cancelButton) {
            if (this.inputEditText != null) {
                this.inputEditText.setText("");
                // Clearing fires afterTextChanged, which hides cancel again. Requesting focus
                // keeps the field as the typing target.
                this.inputEditText.requestFocus();
            }

        } else if (v == this.toolsView) {
            this.submitSearch();
            SearchEventLogger.logTriggerEngineType("ter_search_button", SessionInfo.getSessionId(this.context), sourceTag, "ter_navigation", this.fromSource);
        } else if (v == this.voiceButton && this.searchBarListener != null) {
            this.searchBarListener.onVoiceClick();
        }

    }

    /**
     * Without a listener nothing happens, and sourceTag keeps its previous value. Empty text falls
     * back to the hint. A hint equal to the platform search_go string, which setHintWords uses for
     * an empty hint, means there is nothing to search.
     */
    private void submitSearch() {
        if (this.searchBarListener != null) {
            String text = this.inputEditText.getEditableText().toString();
            // Reset on each call so a "ter_hotword" tag from an earlier fallback does not carry
            // over to typed text.
            sourceTag = "ter_input";
            String inputHint;
            if (TextUtils.isEmpty(text)) {
                // Fall back to the hint (hot word) unless it is the default placeholder
                inputHint = this.inputEditText.getHint().toString();
                if (this.getResources().getString(android.R.string.search_go).equals(inputHint)) {
                    return;
                }

                text = inputHint;
                sourceTag = "ter_hotword";
            }
            this.searchBarListener.onSearch(text);
        }

    }

    public void setSearchWords(String searchWords) {
        this.inputEditText.setText(searchWords);
    }

    public void setHintWords(String hintWords) {
        // An empty or null hint becomes the platform search_go string, and submitSearch treats
        // that string as having no hint to search.
        if (TextUtils.isEmpty(hintWords)) {
            hintWords = this.getResources().getString(android.R.string.search_go);
        }
        this.inputEditText.setHint(hintWords);
    }

    public void setSearchBarListener(SearchBar.SearchBarListener searchBarListener) {
        this.searchBarListener = searchBarListener;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void showKeyboard() {
        this.inputEditText.requestFocus();
        // Focus is requested first, so the soft keyboard request targets the edit field.
        this.inputMethodManager.showSoftInput(this.inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        // HIDE_IMPLICIT_ONLY hides the keyboard only if the user did not open it explicitly.
        this.inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isInputEmpty() {
        return TextUtils.isEmpty(this.inputEditText.getText());
    }

    /**
     * Skipping setText on an empty field avoids a text-changed callback.
     */
    public void clearIfNotEmpty() {
        if (!this.isInputEmpty()) {
            this.inputEditText.setText("");
        }
    }

    /**
     * onQueryChanged receives each distinct text after an edit. onSearch receives the typed text
     * or the hint that was submitted.
     */
    public interface SearchBarListener {
        void onQueryChanged(String query);

        void onSearch(String query);

        void onVoiceClick();

        void onEngineClick();
    }
}
