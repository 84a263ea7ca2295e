/*
 * Inflates an error layout into itself and forwards clicks on one view in it to an optional
 * refresh listener. The constructor calls the overridable initView, so a subclass can inflate
 * different content as long as it wires the same view id to this onClick.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class NetworkLinkErrorView extends FrameLayout implements View.OnClickListener {


    private OnRefreshClickListener refreshListener;

    public void setRefreshBtnClickListener(OnRefreshClickListener listener) {
        this.refreshListener = listener;
    }

    public NetworkLinkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Runs from the constructor, before any subclass field initializers have run.
     */
    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(2131493221, this);

        findViewById(2131297542).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Null and any other view are ignored; with no listener set, a click on the refresh view
        // does nothing.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == 2131297542) {
            if (refreshListener != null) {
                refreshListener.onRefreshClick();
            }
        }
    }

    public interface OnRefreshClickListener {
        void onRefreshClick();
    }

}
