/*
 * Builds the personalized ad module: its title and one item whose on state is read from
 * PrivacyConsentPrefs. Selecting the item writes true and marks it on in the adapter. Deselecting
 * it defers to the base dialog, and only its deny button clears the item and writes false. The
 * dialog keeps the base default title and message.
 */
package com.dalrolin.project_xal.launcher.settings.informationauthorize.view;

import androidx.appcompat.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.launcher.PrivacyConsentPrefs;
import app.launcher.AuthorizeItem;

/**
 * Single-item module for personalized ads, stored through PrivacyConsentPrefs.
 */
@SuppressLint("LongLogTag")
public class UserPersonalizedAdRecommendationView extends BaseModuleAuthorizeView {

    public UserPersonalizedAdRecommendationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPersonalizedAdRecommendationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        titleView.setText(R.string.user_personalized_ad_recommendation_title);

        List<AuthorizeItem> items = new ArrayList<>();
        // Reads through the application context, the same one the writes below use.
        boolean enabled = PrivacyConsentPrefs.isPersonalizedAdEnabled(getContext().getApplicationContext());
        items.add(new AuthorizeItem("key_personal_ad_recommendation",
                                     getString2(R.string.user_personalized_ad), enabled));
        adapter.setItems(items);
    }

    @Override
    public void onItemSelected(View itemView, int position, AuthorizeItem item) {
        super.onItemSelected(itemView, position, item);
        // Written before the adapter update, so the stored value already matches when the row is
        // shown as on.
        PrivacyConsentPrefs.setPersonalizedAdEnabled(getContext().getApplicationContext(), true);
        adapter.updateSelection(position, true);
    }

    @Override
    public void onAuthorizationDenied(int position, AuthorizeItem item) {
        // super clears the row first; the stored consent is then set to false.
        super.onAuthorizationDenied(position, item);
        PrivacyConsentPrefs.setPersonalizedAdEnabled(getContext().getApplicationContext(), false);
    }
}
