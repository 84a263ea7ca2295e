/*
 * Authorization module with one user experience plan item, whose initial state comes from
 * TrackerApi. Turning it on calls TrackerApi.enableDebugLogger and marks the item selected;
 * turning it off shows the base confirmation dialog and, if the user denies, clears the item and
 * calls disableDebugLogger.
 */
package com.dalrolin.project_xal.launcher.settings.informationauthorize.view;

import androidx.appcompat.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AuthorizeItem;
import app.launcher.TrackerApi;

public class UserExperienceAuthorizeView extends BaseModuleAuthorizeView {

    public UserExperienceAuthorizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserExperienceAuthorizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        titleView.setText(R.string.user_experience_title);

        List<AuthorizeItem> items = new ArrayList<>();
        boolean enabled = TrackerApi.isExperiencePlanEnabled();
        // Only this one item is listed, under the key "key1", with the state read above.
        items.add(new AuthorizeItem("key1", getString2(R.string.user_experience_text), enabled));
        adapter.setItems(items);
    }

    @Override
    public void onItemSelected(View itemView, int position, AuthorizeItem item) {
        super.onItemSelected(itemView, position, item);
        // Nothing is written to preferences here; the change goes only through TrackerApi before
        // the row is marked on.
        TrackerApi.enableDebugLogger();
        adapter.updateSelection(position, true);
    }

    /** 拒绝授权 */
    @Override
    public void onAuthorizationDenied(int position, AuthorizeItem item) {
        super.onAuthorizationDenied(position, item);
        TrackerApi.disableDebugLogger();
    }
}
