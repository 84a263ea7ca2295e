/*
 * Shows an inflated empty-state panel with an icon, a description and a reload button.
 * setNetworkStatus picks either the no-data message and icon or the no-network ones. A tap on the
 * reload text calls the registered OnTapReloadListener only while that text equals the reload
 * string resource, so setReloadViewText with any other text makes the button do nothing.
 */
package com.telderix.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.CallShowResourceIds;
import app.launcher.ViewStyles;

public class BaseExceptionView extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;
    private TextView descText;
    private TextView reloadText;
    private ImageView iconView;
    private OnTapReloadListener tapReloadListener;

    public interface OnTapReloadListener {
        void onTapReload();
    }

    public void setTapReload(OnTapReloadListener listener) {
        this.tapReloadListener = listener;
    }

    public BaseExceptionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public BaseExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's views as children of this FrameLayout,
        // and the lookups below search them.
        View exceptionView = inflater.inflate(CallShowResourceIds.Layouts.call_show_exception_no_data_layout, this);
        descText = (TextView) exceptionView.findViewById(CallShowResourceIds.Ids.exception_desc);
        TextView subDescText = (TextView) exceptionView.findViewById(CallShowResourceIds.Ids.exception_error_text);
        iconView = (ImageView) exceptionView.findViewById(CallShowResourceIds.Ids.exception_icon);
        ViewStyles.applyStyle(subDescText);
        reloadText = (TextView) exceptionView.findViewById(CallShowResourceIds.Ids.btn_reload);

        reloadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the text differs from the reload string or when no
                // listener has been registered.
                if (TextUtils.equals(reloadText.getText(), getResources().getString(CallShowResourceIds.Strings.call_show_reload))) {
                    if (tapReloadListener != null)
                        tapReloadListener.onTapReload();
                }
            }
        });
    }

    public void setNetworkStatus(boolean noPageData) {
        // true shows the no-data text and page-loss icon, and false shows the no-network text and
        // network icon.
        if (noPageData) {
            descText.setText(getResources().getString(CallShowResourceIds.Strings.call_show_no_data));
            setExceptionIconBackgroundResource(CallShowResourceIds.Drawables.call_show_exception_pageloss_icon);
        } else {
            descText.setText(getResources().getString(CallShowResourceIds.Strings.call_show_no_network));
            setExceptionIconBackgroundResource(CallShowResourceIds.Drawables.call_show_exception_network_icon);
        }
    }

    public void setReloadViewText(String text) {
        reloadText.setText(text);
    }

    public void setExceptionIconBackgroundResource(int resId) {
        iconView.setBackgroundResource(resId);
    }

}
