/*
 * Builds the personalized content module from one item whose state comes from PrivacyConsentPrefs
 * when the view is created. onItemSelected saves consent as true and marks the row on. Turning the
 * row off runs the base confirmation dialog with its default text, and onAuthorizationDenied saves
 * false after super clears the row.
 */
package com.dalrolin.project_xal.launcher.settings.informationauthorize.view;

import androidx.appcompat.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.launcher.PrivacyConsentPrefs;
import app.launcher.AuthorizeItem;

/**
 * Single-item module for personalized content, stored through PrivacyConsentPrefs.
 */
public class UserPersonalizedContentRecommendationView extends BaseModuleAuthorizeView {

    public UserPersonalizedContentRecommendationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPersonalizedContentRecommendationView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called after super, so titleView and adapter already exist.
        initViews();
    }

    private void initViews() {
        titleView.setText(R.string.user_personalized_content_recommendation_title);

        List<AuthorizeItem> items = new ArrayList<>();
        boolean enabled = PrivacyConsentPrefs.isPersonalizedContentEnabled(getContext().getApplicationContext());
        // The list holds only this item, under its own key, showing the stored state.
        items.add(new AuthorizeItem("key_personal_content_recommendation",
                                 getString2(R.string.user_personalized_content), enabled));
        adapter.setItems(items);
    }

    @Override
    public void onItemSelected(View itemView, int position, AuthorizeItem item) {
        super.onItemSelected(itemView, position, item);
        // Saving happens before the row is marked on; the base onItemSelected call does nothing
        // here.
        PrivacyConsentPrefs.setPersonalizedContentEnabled(getContext().getApplicationContext(), true);
        adapter.updateSelection(position, true);
    }

    @Override
    public void onAuthorizationDenied(int position, AuthorizeItem item) {
        super.onAuthorizationDenied(position, item);
        PrivacyConsentPrefs.setPersonalizedContentEnabled(getContext().getApplicationContext(), false);

    }
}
