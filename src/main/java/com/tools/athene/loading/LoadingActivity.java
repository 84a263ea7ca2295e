/*
 * Shows a loading indicator while an AdRequestSender loads the AtheneCampaign passed in the
 * "AtheneAdCampaign" extra, with this activity as the listener. The activity finishes at once if
 * the intent or extra is missing, when loading reports an error, or when it is stopped. A
 * successful load does nothing here. finishRequested stops onStop and onAdError from finishing
 * twice, while onDestroy always unregisters and cancels the loader.
 */
package com.tools.athene.loading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tools.athene.widget.AVLoadingIndicatorView;

import app.launcher.AdError;
import app.launcher.AdListener;
import app.launcher.AtheneCampaign;
import app.launcher.AdRequestSender;
import app.launcher.AtheneResources;

public class LoadingActivity extends Activity implements AdListener<String> {

    /**
     * Set just before each finish() call, so a later onStop or onAdError skips repeating the
     * cancellation and finish.
     */
    private boolean finishRequested;
    private AdRequestSender campaignLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AtheneResources.layout.athene_click_loading_activity);
        AVLoadingIndicatorView loadingView = findViewById(AtheneResources.id.loading_view);
        loadingView.setIndicatorColor(getResources().getColor(AtheneResources.color.g3click_indicator_color));
        Intent intent = getIntent();
        // The loader is created before the null-intent check, so onDestroy's cancel() still has an
        // object even when the activity finishes during onCreate.
        campaignLoader = new AdRequestSender(getApplicationContext());
        if (intent == null) {
            finishRequested = true;
            finish();
            return;
        }
        AtheneCampaign request = (AtheneCampaign) intent.getSerializableExtra("AtheneAdCampaign");
        if (request != null) {
            campaignLoader.load(request, this);
        } else {
            finishRequested = true;
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen abandons the request: the listener is removed before cancel, so no
        // callback reaches a finishing activity.
        if (!finishRequested) {
            finishRequested = true;
            AdRequestSender.removeListener(this);
            campaignLoader.cancel();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs whatever path led here, covering finishes from onCreate and onAdError that never
        // went through onStop's cleanup.
        super.onDestroy();
        AdRequestSender.removeListener(this);
        campaignLoader.cancel();
    }

    /**
     * Success needs no handling here, so the activity stays until it is stopped or an error
     * arrives.
     */
    @Override
    public void onAdLoaded(String placementId) {
    }

    @Override
    public void onAdError(AdError error) {
        if (!finishRequested) {
            finishRequested = true;
            finish();
        }
    }
}
