/*
 * Error panel that inflates its layout into itself and forwards taps on the inner error view to a
 * RefreshClickListener set by the owner. With no listener set, taps do nothing.
 */
package org.solrirel.searchbrowser.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.launcher.ChannelResources;

public class NetworkLinkErrorView extends FrameLayout implements View.OnClickListener {
    private RefreshClickListener refreshListener;

    public void setRefreshBtnClickListener(RefreshClickListener listener) {
        refreshListener = listener;
    }

    public NetworkLinkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * The constructor calls this, so an override in a subclass runs before that subclass's fields
     * are initialized.
     */
    protected void initView(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(ChannelResources.ChannelLayoutIds.tersearch_network_link_error, this);
        View networkErrorView = findViewById(ChannelResources.ChannelViewIds.network_error_view);
        networkErrorView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.getId() == ChannelResources.ChannelViewIds.network_error_view) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public interface RefreshClickListener {
        void onRefresh();
    }
}
