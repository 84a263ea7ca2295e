/*
 * A clickable, centered TextView for one trend entry that carries a query text, jump URL, type and
 * comment, and hands all four to a QueryListener when tapped. Callers set the controller and these
 * fields; the displayed text is set separately, because setTrendsText only stores the value passed
 * to the listener.
 */
package com.torravex.suggestion;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.launcher.QueryListener;
import app.launcher.SearchRes;

public class SearchTrendsTextView extends TextView implements View.OnClickListener  {

    /**
     * Click payload defaults: empty text and comment, null URL and type 0, sent unchanged if never
     * set.
     */
    private QueryListener trendsController;
    private String trendsText = "";
    private String jumpUrl = null;
    private int type = 0;
    private String comment = "";

    public SearchTrendsTextView(Context context, AttributeSet attr) {
        super(context, attr);

        setClickable(true);
        // The float overload of setTextSize uses scaled pixels, so this is 14sp.
        setTextSize(14f);
        setTextColor(Color.DKGRAY);
        setBackgroundResource(SearchRes.Drawables.search_hotword_bg);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setTrendsController(QueryListener controller) {
        this.trendsController = controller;
    }

    public final void setTrendsText(String text) {
        this.trendsText = text;
    }

    public final String getTrendsText() {
        return this.trendsText;
    }

    public final void setJumpUrl(String url) {
        this.jumpUrl = url;
    }

    public final String getJumpUrl() {
        return this.jumpUrl;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final String getComment() {
        return this.comment;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setTrendsController is called are ignored.
        if ((view != null) && (this.trendsController != null)) {
            this.trendsController
                    .onInput(this.trendsText, this.jumpUrl, this.type, this.comment);
        }
    }
}
