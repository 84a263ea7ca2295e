/*
 * Builds a compound search bar from its own layout: search and voice icon buttons, a text view and
 * a pressable LegoSearchTextView. A PressListener swaps that bar's background between pressed and
 * normal drawables. Setters let callers set the text and attach click handlers without reaching
 * into the child views.
 */
package com.dalrolin.project_xal.launcher.search.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolin.xallauncher.R;

import app.launcher.InteractionIconFont;
import app.launcher.VoiceSearchHelper;

public class LegoSearchBar extends RelativeLayout {

    private Context context;
    private TextView searchButton;
    private TextView voiceButton;
    private TextView searchText;
    private LegoSearchTextView searchBar;
    private LegoSearchTextView.PressListener pressListener;

    public LegoSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LegoSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the returned view is this layout and the inflated children
        // become its children.
        View view = LayoutInflater.from(context).inflate(R.layout.lego_search_bar, this, true);
        Typeface typeface = InteractionIconFont.getTypeface();

        searchButton = view.findViewById(R.id.lego_search_button);
        searchButton.setTypeface(typeface);

        searchText = view.findViewById(R.id.lego_search_text);

        voiceButton = view.findViewById(R.id.lego_voice_search_button);
        voiceButton.setTypeface(typeface);

        searchBar = view.findViewById(R.id.lego_search_bar);

        // Voice availability is checked only once, during inflation.
        if (VoiceSearchHelper.isVoiceSearchAvailable(getContext())) {
            voiceButton.setVisibility(VISIBLE);
        } else {
            voiceButton.setVisibility(GONE);
        }

        // 设置按压监听，改变背景样式
        pressListener = new LegoSearchTextView.PressListener() {
            @Override
            public void onPressChanged(boolean pressed) {
                if (pressed) {
                    searchBar.setBackgroundResource(R.drawable.bg_lego_search_bar_press);
                } else {
                    searchBar.setBackgroundResource(R.drawable.bg_lego_search_bar);
                }
            }
        };
        searchBar.setPressListener(pressListener);
    }

    public void setText(CharSequence charSequence) {
        if (searchText != null) {
            searchText.setText(charSequence);
        }
    }

    /**
     * Returns null for missing or empty text, never an empty string.
     */
    public String getText() {
        if (searchText != null) {
            CharSequence text = searchText.getText();
            if (!TextUtils.isEmpty(text)) {
                return text.toString();
            }
        }
        return null;
    }

    public void setOnSearchButtonClickListener(OnClickListener listener) {
        // A null listener is ignored, so these setters cannot clear a listener that is already
        // attached.
        if (listener != null) {
            searchButton.setOnClickListener(listener);
        }
    }

    public void setOnSearchBarClickListener(OnClickListener listener) {
        if (listener != null) {
            searchBar.setOnClickListener(listener);
        }
    }

    public void setOnVoiceButtonClickListener(OnClickListener listener) {
        if (listener != null) {
            voiceButton.setOnClickListener(listener);
        }
    }

    /**
     * After clearing, the background stays at whichever drawable was set last.
     */
    public void clearPressListener() {
        if (searchBar != null) {
            searchBar.clearPressListener();
        }
    }
}
