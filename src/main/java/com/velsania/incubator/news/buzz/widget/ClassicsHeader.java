package com.velsania.incubator.news.buzz.widget;

import android.content.Context;

import com.elbelix.customize.view.RefreshLineView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.launcher.AppRes;
import app.launcher.LocaleStrings;

/**
 * The news list's pull-to-refresh header: a line of text while the list refreshes.
 */
public class ClassicsHeader extends RefreshLineView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context, null, true);
        updateText(context);
    }

    /** The line does not move with the pull, whatever the style. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    /** Reads the text again, in the language of the given context. */
    public void updateText(Context context) {
        setText(LocaleStrings.getString(context, AppRes.string.contents_ui_refresh_header_text));
    }
}
