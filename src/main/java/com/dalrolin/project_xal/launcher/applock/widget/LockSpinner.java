/*
 * Spinner-like row: a title plus a dropdown anchor that opens a ListPopup. showPopup builds a new
 * popup and reveals the anchor; showPopupAt then shows it with an item selected. Calling
 * showPopupAt before showPopup does nothing.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.ListPopup;

public class LockSpinner extends RelativeLayout {
    private TextView titleView;
    private View dropdownView;
    private ImageView arrowView;
    private ListPopup popup;

    public LockSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LockSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(2131493209, this);
        titleView = (TextView) view.findViewById(2131297416);
        dropdownView = view.findViewById(2131297364);
        arrowView = (ImageView) view.findViewById(2131297415);
    }

    /**
     * A zero id or empty text is ignored, leaving the current title and its visibility as they
     * were.
     */
    public void setSpinnerTitle(int titleId) {
        if (titleView != null && titleId > 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleId);
        }
    }

    public void setSpinnerTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Each call replaces the popup held before without dismissing it.
     */
    public void showPopup(int itemWidth, int itemResId, AdapterView.OnItemClickListener listener) {
        popup = new ListPopup(getContext(), itemWidth, itemResId, listener);
        dropdownView.setVisibility(View.VISIBLE);
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void showPopupAt(int selectedIndex) {
        // Needs the arrow view found in the layout and a popup from showPopup; the popup is
        // anchored on the dropdown view, not on the arrow.
        if (arrowView != null && popup != null) {
            popup.show(dropdownView, selectedIndex);
        }
    }
}
