/*
 * Shows up to two recent clipboard entries as list rows and copies a tapped row's text back to the
 * system clipboard. `onAttach` receives the `ClipboardCardController`. `refreshItems` reads its
 * entries to fill, tag and show or hide the newer and previous rows. `onClick` reads the tapped
 * row's tag to copy the text, logs an analytics click with the row position and shows a toast.
 * Until `onAttach` has run, `refreshItems` keeps both rows hidden.
 */
package com.lorvovia.org.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wx.widget.ListItem;

import app.launcher.Analytics;
import app.launcher.ClipboardCardController;
import app.launcher.DateTextFormatter;
import app.launcher.PermissionGuard;
import app.launcher.ResourceIds;
import app.launcher.ResourceIds.StringRes;
import app.launcher.ScreenUtils;
import app.launcher.ToastUtils;

public class RecentClipboardView extends LinearLayout implements View.OnClickListener, PermissionGuard.AttachCallback {


    private Context context;
    private ListItem newerItem;
    private ListItem previousItem;
    private ClipboardManager clipboardManager;
    /**
     * Stays null until `onAttach`, so refreshing before that hides both rows.
     */
    private ClipboardCardController dataSource;

    public RecentClipboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentClipboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.smart_screen_recent_clipboard_view, this);
        newerItem = findViewById(ResourceIds.IdRes.list_item_newer);
        previousItem = findViewById(ResourceIds.IdRes.list_item_previous);
        newerItem.setOnClickListener(this);
        previousItem.setOnClickListener(this);

        //剪切板icon
        int size = ScreenUtils.dpToPx(context, 34);
        // One params object shared by both icons: a 34 dp square with a 13 dp left margin and 17
        // dp above and below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        int vpadding = ScreenUtils.dpToPx(context, 17);
        int hpadding = ScreenUtils.dpToPx(context, 13);
        layoutParams.setMargins(hpadding,vpadding,0,vpadding);
        newerItem.getIcon().setLayoutParams(layoutParams);
        previousItem.getIcon().setLayoutParams(layoutParams);

        newerItem.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Only the newer row's title gets the extra 4 dp bottom padding.
        newerItem.getTitle().setPadding(0, 0, 0, ScreenUtils.dpToPx(context, 4));
        newerItem.getSummary().setMaxLines(1);
        newerItem.getSummary().setEllipsize(TextUtils.TruncateAt.END);
        newerItem.getSummary().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        previousItem.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        previousItem.getSummary().setMaxLines(1);
        previousItem.getSummary().setEllipsize(TextUtils.TruncateAt.END);
        previousItem.getSummary().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    public void refreshItems() {
        // Tags are cleared first so that a row hidden in this pass cannot copy text from an
        // earlier refresh.
        newerItem.setTag(null);
        previousItem.setTag(null);
        // The divider is turned back on only when both rows get filled.
        newerItem.setDividerVisible(false);
        if (dataSource == null) {
            newerItem.setVisibility(View.GONE);
            previousItem.setVisibility(View.GONE);
            return;
        }
        ClipboardCardController.ClipboardEntry[] entries = dataSource.getEntries();

        if (entries == null) {
            newerItem.setVisibility(View.GONE);
            previousItem.setVisibility(View.GONE);
            return;
        }
        // Index 0 fills the newer row and index 1 the previous row; an empty text hides its row,
        // and an empty first text hides both.
        if (entries.length >= 1 && !TextUtils.isEmpty(entries[0].text)) {
            newerItem.setSummary(entries[0].text);
            // The title is the clipboard label, a spacer string and the entry's hour time joined
            // together.
            newerItem.setTitle(context.getString(StringRes.smart_screen_recent_card_first_start_clipboard)
                    + context.getString(StringRes.smart_screen_recent_card_space_of_two_words)
                    + DateTextFormatter.formatHourTime(context,entries[0].timestamp));
            newerItem.setVisibility(View.VISIBLE);
            newerItem.setTag(entries[0].text);


            if (entries.length >= 2 && !TextUtils.isEmpty(entries[1].text)) {
                previousItem.setSummary(entries[1].text);
                previousItem.setTitle(context.getString(StringRes.smart_screen_recent_card_first_start_clipboard)
                        + context.getString(StringRes.smart_screen_recent_card_space_of_two_words)
                        + DateTextFormatter.formatHourTime(context,entries[1].timestamp));
                previousItem.setVisibility(View.VISIBLE);
                previousItem.setTag(entries[1].text);
                newerItem.setDividerVisible(true);
            } else {
                previousItem.setVisibility(View.GONE);
            }
        } else {
            newerItem.setVisibility(View.GONE);
            previousItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object tag = v.getTag();
        // Starts empty, so a tap on a row without a String tag copies an empty string and still
        // shows the success toast.
        String text = "";
        if (tag instanceof String) {
            text = (String) tag;
        }
        if (id == ResourceIds.IdRes.list_item_newer) {
            /* 记录复制剪切板位置 */
            Analytics.newClickEvent(("recent_card")).setType("spread_screen").setFromSource("recent_card").setContainer("clipboard").setPosition(1).send();
        } else if (id == ResourceIds.IdRes.list_item_previous) {
            // Position 2 marks the previous row, matching index 1 of the entries.
            Analytics.newClickEvent(("recent_card")).setType("spread_screen").setFromSource("recent_card").setContainer("clipboard").setPosition(2).send();

        }

        ClipData clipData = ClipData.newPlainText("simple text", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showToast(context, getResources().getString(StringRes.smart_screen_recent_card_clipboard_copy_success_tip));

    }

    @Override
    public void onAttach(PermissionGuard controller) {
        // Any other `PermissionGuard` type passed here throws `ClassCastException`.
        this.dataSource = (ClipboardCardController) controller;
    }


}
