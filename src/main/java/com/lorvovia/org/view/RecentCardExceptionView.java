/*
 * Status panel for the recent card: it inflates a layout with a description text, a bottom button
 * and two icon text views set in a font loaded from app assets. `setState` maps a state code to
 * one description string and a button visibility.
 */
package com.lorvovia.org.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.ResourceIds.IdRes;
import app.launcher.ResourceIds.LayoutRes;
import app.launcher.ResourceIds.StringRes;

public class RecentCardExceptionView extends LinearLayout {

    private TextView descriptionView;
    private TextView bottomButton;

    public RecentCardExceptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentCardExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, LayoutRes.smart_screen_recent_card_exception_view, this);
        descriptionView = findViewById(IdRes.recent_card_welcome_description);
        bottomButton = findViewById(IdRes.recent_card_first_start_button);

        // Loaded from assets on each construction, and applied only to the two icon views.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ttf/smart_screen.ttf");
        ((TextView) findViewById(IdRes.error_picture_icon)).setTypeface(typeface);
        ((TextView) findViewById(IdRes.error_clipboard_icon)).setTypeface(typeface);
    }

    public void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    /**
     * Switches only between VISIBLE and GONE; a button that is INVISIBLE is never changed.
     */
    public void setBottomButtonIsVisible(boolean isVisible) {
        if (isVisible) {
            if (bottomButton.getVisibility() == View.GONE) {
                bottomButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomButton.getVisibility() == View.VISIBLE) {
                bottomButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * State 5 shows the all-closed guide with the button, and 4 the empty-content text without it.
     * Any other code, such as 0, falls back to the first-start guide with the button.
     */
    public void setState(int state) {
        switch (state) {
            case 5:
                setDescriptionText(getResources().getString(StringRes.smart_screen_recent_card_all_view_is_close_guide_tips));
                setBottomButtonIsVisible(true);
            break;

            case 4:
                setDescriptionText(getResources().getString(StringRes.smart_screen_recent_card_empty_content_description));
                setBottomButtonIsVisible(false);
            break;

            default:
                setDescriptionText(getResources().getString(StringRes.smart_screen_recent_card_first_start_guide));
                setBottomButtonIsVisible(true);
        }
    }
}
