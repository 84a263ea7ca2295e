/*
 * Network error page variant that styles its refresh text from XML attributes. initView reads a
 * press color and an optional background resource and inflates its own layout into this view. It
 * then hands both values to the SupaRefreshTextView inside that layout and routes that view's
 * clicks to this view's own click handling. The view renders on a hardware layer.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelStyleables;
import app.launcher.ChannelResources.ChannelViewIds;

import org.solrirel.searchbrowser.webview.NetworkLinkErrorView;

public class SupaNetworkLinkErrorView extends NetworkLinkErrorView {

	private SupaRefreshTextView errorView;
	private int pressColor = 0xff2dbae7;
	/**
	 * -1 marks that no background attribute was given, so the inflated view keeps the background
	 * from its layout.
	 */
	private int bgResId = -1;

	public SupaNetworkLinkErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	@Override
	public void initView(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				ChannelStyleables.SupaNetworkLinkErrorView);
		if (ta != null) {
			// Falls back to the same default color as the field when the attribute is absent.
			pressColor = ta.getColor(
					ChannelStyleables.SupaNetworkLinkErrorView_tersearch_pressColor,
					0xff2dbae7);
			bgResId = ta.getResourceId(
					ChannelStyleables.SupaNetworkLinkErrorView_tersearch_bgView,
					-1);
		}
		ta.recycle();
		LayoutInflater.from(context).inflate(
				ChannelLayoutIds.tersearch_supa_network_link_error, this);
		errorView = (SupaRefreshTextView) findViewById(ChannelViewIds.network_error_view);
		// Clicks on the refresh text go to this view, which inherits its click handling from
		// NetworkLinkErrorView.
		errorView.setOnClickListener(this);
		errorView.setPressColor(pressColor);
		if (bgResId != -1) {
			errorView.setBackgroundResource(bgResId);
		}
	}
}
