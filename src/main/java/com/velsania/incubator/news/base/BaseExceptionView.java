/*
 * A white frame holding one centred, localized retry line. The whole frame takes the click and
 * passes each tap to whatever OnReloadListener setTapReload last stored, so the list that hosts it
 * decides how to reload.
 */
package com.velsania.incubator.news.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.launcher.AppRes;
import app.launcher.LocaleStrings;

/**
 * Shown over a news list that could not load: a line of text; a tap asks the list to load again.
 */
public class BaseExceptionView extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    private OnReloadListener listener;

    public BaseExceptionView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setText(LocaleStrings.getString(context, AppRes.string.news_base_error_retry));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set, or after null is set, is ignored.
                if (listener != null) {
                    listener.onReload();
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setTapReload(OnReloadListener listener) {
        this.listener = listener;
    }
}
