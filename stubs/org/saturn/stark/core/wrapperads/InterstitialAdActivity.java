// Stand-in for the ad SDK's (Stark) full-screen interstitial page: a plain placeholder with a close button; it tells the interstitial when it is shown, tapped and closed.
package org.saturn.stark.core.wrapperads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;
import app.launcher.LoadedAdResult;
import app.launcher.AdResultRegistry;
import app.launcher.InterstitialAd;
import app.launcher.LaunchIntentHelper;

public class InterstitialAdActivity extends Activity {
    private static final String EXTRA_CACHE_KEY = "cache_key";
    private InterstitialAd ad;

    public static void start(Context context, String cacheKey) {
        LaunchIntentHelper.start(context, new Intent(context, InterstitialAdActivity.class).putExtra(EXTRA_CACHE_KEY, cacheKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadedAdResult result = AdResultRegistry.take(getIntent().getStringExtra(EXTRA_CACHE_KEY));
        ad = result == null ? null : result.interstitialAd;
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView placeholder = new TextView(this);
        placeholder.setId(R.id.ad_interstitial_placeholder);
        placeholder.setText(R.string.ad_interstitial_placeholder);
        placeholder.setTextSize(24);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onClicked();
            }
        });
        Button close = new Button(this);
        close.setId(R.id.ad_interstitial_close);
        close.setText(R.string.ad_interstitial_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(placeholder);
        root.addView(close);
        setContentView(root);
        ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.onClosed();
        }
    }
}
