package com.zalrelin.guide.view;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import com.zalrelin.guide.activity.WebDetailActivity;

/**
 * A link in the consent texts: its listener handles the tap when there is one, otherwise the
 * page opens in the in-app web page.
 */
public class FantasyUrlSpan extends URLSpan {
    private final Context context;
    private final View.OnClickListener listener;

    public FantasyUrlSpan(Context context, String url, View.OnClickListener listener) {
        super(url);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        } else {
            WebDetailActivity.start(context, getURL());
        }
    }
}
