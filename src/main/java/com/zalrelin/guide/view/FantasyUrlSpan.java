/*
 * The listener runs before the view intent, so it hears of every tap even when no app can open the
 * link.
 */
package com.zalrelin.guide.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link in a consent text: tells the listener it was tapped, then opens its page.
 */
public class FantasyUrlSpan extends URLSpan {
    private final Context context;
    private final View.OnClickListener clickListener;

    public FantasyUrlSpan(Context context, String url, View.OnClickListener clickListener) {
        super(url);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
        // Needed because context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // no browser
        }
    }
}
