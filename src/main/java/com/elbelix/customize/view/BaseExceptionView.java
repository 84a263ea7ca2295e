/*
 * Empty-state view that inflates a layout into this frame showing a message, an icon and a button.
 * setNetworkStatus switches between the no-data and the no-network message and icon. A click on
 * the button either calls the registered reload listener or posts a ThemeEvent on the default
 * EventBus, depending on the button's current text.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import app.launcher.ThemeStoreResourceIds.DrawableRes;
import app.launcher.ThemeStoreResourceIds.IdRes;
import app.launcher.ThemeStoreResourceIds.LayoutRes;
import app.launcher.ThemeStoreResourceIds.StringRes;
import app.launcher.TypefaceHelper;
import app.launcher.ThemeEvent;

public class BaseExceptionView extends FrameLayout {
    /**
     * Kept from the constructor so that initViews can create the inflater.
     */
    private Context context;
    private LayoutInflater inflater;
    private TextView descText;
    private TextView reloadButton;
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
        initViews();
    }

    public BaseExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Passing this as the root attaches the layout's views to this frame and returns the
        // frame, so the lookups below search its children.
        View view      = inflater.inflate(LayoutRes.theme_ui_exception_no_data_layout, this);
        descText       = view.findViewById(IdRes.exception_desc);
        TextView icon  = view.findViewById(IdRes.exception_error_text);
        iconView       = view.findViewById(IdRes.exception_icon);
        TypefaceHelper.applyIconTypeface(icon);
        reloadButton = view.findViewById(IdRes.btn_reload);

        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text comparison decides the action. After setReloadViewText sets any other text,
                // clicks post ThemeEvent(10001) instead of reloading.
                if(TextUtils.equals(reloadButton.getText(),getResources().getString(StringRes.theme_ui_reload))){  //点击重新加载
                    // With no listener set, a click on the reload text does nothing.
                    if (tapReloadListener != null) {
                        tapReloadListener.onTapReload();
                    }
                }else{
                    EventBus.getDefault().post(new ThemeEvent(10001));
                }
            }
        });
    }

    /**
     * True selects the no-data text and page-loss icon; false selects the no-network text and
     * icon.
     */
    public void setNetworkStatus(boolean isNoData){
        if (isNoData) {
            descText.setText(getResources().getString(StringRes.theme_ui_no_data));
            setExceptionIconBackgroundResource(DrawableRes.theme_ui_exception_pageloss_icon);
        } else {
            descText.setText(getResources().getString(StringRes.theme_ui_no_network));
            setExceptionIconBackgroundResource(DrawableRes.theme_ui_exception_network_icon);
        }
    }
    /**
     * GONE also takes the button out of the layout, so it occupies no space.
     */
    public void hideReloadButton(){
        reloadButton.setVisibility(GONE);
    }
    /**
     * Setting the reload string again brings back the reload-listener path on click.
     */
    public void setReloadViewText(String txt){
        reloadButton.setText(txt);
    }

    /**
     * Sets the icon as the image view's background, not as its source drawable.
     */
    public void setExceptionIconBackgroundResource(int resid){
        iconView.setBackgroundResource(resid);
    }
}
