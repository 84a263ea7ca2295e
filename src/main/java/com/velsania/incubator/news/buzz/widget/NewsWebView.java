/*
 * Web view for news pages. It adds no behaviour to BaseWebView, and its destroy simply defers to
 * the superclass.
 */
package com.velsania.incubator.news.buzz.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velsania.incubator.cards.widget.player.BaseWebView;

public class NewsWebView extends BaseWebView {

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}
