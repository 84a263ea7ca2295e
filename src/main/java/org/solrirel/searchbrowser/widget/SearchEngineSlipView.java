/*
 * Frame layout that shows the current search engine's icon on a colored circle. It inflates its
 * layout into itself and uses a hardware layer. bindEngine loads the icon with Glide, showing a
 * placeholder drawable while it loads, and paints the circle in the engine's parsed color.
 * getAnimLayout exposes the engine layout so callers can animate it.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.launcher.ChannelResources;
import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.DensityUtils;
import app.launcher.SearchUtils;

import org.solrirel.searchcommonui.widget.SearchEngineView;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.uma.graphics.view.RemoteImageView;

import com.bumptech.glide.Glide;

public class SearchEngineSlipView extends FrameLayout {
    private SearchEngineView engineView = null;
    private RemoteImageView engineImage = null;
    private int slipThreshold = 0;
    private View marketView;
    private View animLayout;
    private View webLayout;

    public SearchEngineSlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Set from 48 dp through DensityUtils, after the view has been inflated.
        slipThreshold = DensityUtils.dpToPx(context, 48.0F);
    }

    private final void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(ChannelLayoutIds.tersearch_engine_slip, this);

        // The layer type is set on this view itself, so the whole engine slip, children included,
        // is drawn through one hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animLayout = findViewById(ChannelViewIds.search_engine_layout);
        engineView = (SearchEngineView) findViewById(ChannelViewIds.search_engine_color);
        engineImage = (RemoteImageView) findViewById(ChannelViewIds.search_engine);
        webLayout = findViewById(ChannelViewIds.search_web_layout);
        marketView = findViewById(ChannelViewIds.search_market_imgview);
    }

    public final void bindEngine(SEInfo seInfo) {
        // seInfo must not be null. The same parsed color is passed as both circle color arguments,
        // giving a single-color circle.
        Glide.with(getContext()).load(seInfo.iconDownloadUrl).placeholder(ChannelResources.ChannelDrawableIds.tersearch_intenet).into(engineImage);
        int color = SearchUtils.parseColor(seInfo.color);
        this.engineView.setCircleColor(color, color);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any view animation set on this layout when it leaves the window. Animations on
        // child views are not touched here.
        clearAnimation();
    }

    public final View getAnimLayout() {
        return animLayout;
    }
}
