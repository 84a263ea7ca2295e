package com.velsania.incubator.news.buzz.widget;

import android.content.Context;

import com.elbelix.customize.view.RefreshLineView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.launcher.AppRes;
import app.launcher.LocaleStrings;

/**
 * The news list's load-more footer: a line of text while more news loads.
 */
public class ClassicsFooter extends RefreshLineView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context, null, true);
        updateText(context);
    }

    /** The line does not move with the pull, whatever the style. */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    /** Reads the text again, in the language of the given context. */
    public void updateText(Context context) {
        setText(LocaleStrings.getString(context, AppRes.string.contents_ui_refresh_footer_text));
    }
}
