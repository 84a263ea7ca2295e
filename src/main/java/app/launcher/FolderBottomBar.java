/*
 * Shows a native ad in a folder's bottom FrameLayout, with each step run from a main-looper
 * Handler. onResume and onPause schedule a delayed load of the ad AdManager already holds and, in
 * some config modes, a delayed request whose result arrives through onNativeReady. onNativeReady
 * stores the ad and posts a show, which binds and reveals it only while resumed. hideAd hides the
 * container and releases an ad that has become invalid.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrolin.xallauncher.R;

public class FolderBottomBar extends AdManager.NativeListener {

    /**
     * Key for every AdManager call here: the cached ad, the listener registration and both
     * requests.
     */
    private static final String AD_SLOT_LAUP_OPEN_FOLDER = "LAUP-FolderBtm-Native-0021";
    private static final int AD_SOURCE_OPEN_FOLDER = 307;

    /**
     * Each send first removes a pending message of the same kind, so at most one of each is
     * queued.
     */
    private static final int MSG_REQUEST_NATIVE = 1;
    private static final int MSG_SHOW_NATIVE = 2;
    private static final int MSG_LOAD_NATIVE = 3;

    private Context context;
    private FrameLayout container;
    private View contentView;
    private boolean resumed;

    private NativeAdResponse folderModel;


    public FolderBottomBar(FrameLayout container) {
        this.container = container;
        context = this.container.getContext();
    }

    /**
     * Runs only when LorvoViaConfig.isModeOneToThree() holds. A valid held ad goes through
     * onNativeReady, so it is shown by the same path as a fresh delivery.
     */
    private void loadNativeAd() {
        if (!LorvoViaConfig.isModeOneToThree()) {
            return;
        }
        folderModel = AdManager.getInstance().getNativeAd(AD_SLOT_LAUP_OPEN_FOLDER);
        if (AdBatch.isAdValid(folderModel)) {
            onNativeReady(folderModel);
        }
    }

    /**
     * The listener is set before requesting so that a delivery reaches onNativeReady. A
     * position-show event is sent only when requestNativeOne returns false; the request event is
     * always sent.
     */
    public void requestNativeAd() {
        if (AdBatch.isAdValid(folderModel)) {
            return;
        }
        AdManager.getInstance().setNativeListener(this, AD_SLOT_LAUP_OPEN_FOLDER);
        if (!AdManager.getInstance().requestNativeOne(AD_SLOT_LAUP_OPEN_FOLDER)) {
            AdEventBuilder.adPositionShow(context, AD_SOURCE_OPEN_FOLDER).send();
        }
        AdEventBuilder.adRequest(context, AD_SOURCE_OPEN_FOLDER).send();
        AdManager.getInstance().requestNative(AD_SLOT_LAUP_OPEN_FOLDER);
    }

    /**
     * Returns early for a dead host activity, when no valid ad is stored, or when paused.
     */
    private void showNativeAd() {
        Activity activity = WeakHandler.findActivityFromContext(context);
        if (activity != null && !WeakHandler.isActivityAlive(activity)) {
            return;
        }
        if (!AdBatch.isAdValid(folderModel)) {
            return;
        }
        if (!resumed) {
            return;
        }
        // Inflated and added once; later shows rebind the same view.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.ad_view_folder_btm_large, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(contentView, params);
        }
        final NativeAdResponse ad = folderModel;
        bindAdViews(contentView, ad);
        AdEventBuilder.adShow(context, AD_SOURCE_OPEN_FOLDER, ad.getAdSource()).send();
        container.setVisibility(View.VISIBLE);
    }

    private void bindAdViews(View rootView, final NativeAdResponse ad) {
        TextView headline = (TextView) rootView.findViewById(R.id.ad_headline);
        TextView body = (TextView) rootView.findViewById(R.id.ad_body);
        TextView callToAction = (TextView) rootView.findViewById(R.id.ad_call_to_action);
        AdBatch.bindAdViews(ad, headline, callToAction, body);

        AdViewHolder viewHolder = new AdViewHolder.Builder(rootView)
                .setMainImageId(R.id.ad_image).setIconId(R.id.ad_app_icon)
                .setTitleId(R.id.ad_headline).setBodyId(R.id.ad_body)
                .setCallToActionId(R.id.ad_call_to_action).build();
        // Attached before bindViews; impressions and clicks are reported with this class's source
        // id and the ad's own source.
        ad.setEventListener(new NativeAdEventListener() {
            @Override
            public void onAdImpression() {
                AdEventBuilder.adImpression(context, AD_SOURCE_OPEN_FOLDER, ad.getAdSource()).send();
            }

            @Override
            public void onAdClicked() {
                AdEventBuilder.adClick(context, AD_SOURCE_OPEN_FOLDER, ad.getAdSource()).send();
            }
        });
        ad.bindViews(viewHolder);
    }

    /**
     * resumed is set first so that a show following the load passes its check. Both messages wait
     * 400 ms, and the request is scheduled only in modes one or two.
     */
    public void onResume() {
        AdEventBuilder.pageShow(LauncherApp.getContext(), AD_SOURCE_OPEN_FOLDER).send();
        resumed = true;
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_LOAD_NATIVE);
            messageHandler.sendEmptyMessageDelayed(MSG_LOAD_NATIVE, 400);
        }
        if (LorvoViaConfig.isModeOneOrTwo() && messageHandler != null) {
            messageHandler.removeMessages(MSG_REQUEST_NATIVE);
            messageHandler.sendEmptyMessageDelayed(MSG_REQUEST_NATIVE, 400);
        }
    }

    /**
     * With resumed cleared, a later show returns early. A load is still scheduled, and a request
     * too in modes one or three.
     */
    public void onPause() {
        AdEventBuilder.pageShowDuration(context, AD_SOURCE_OPEN_FOLDER).send();
        resumed = false;
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_LOAD_NATIVE);
            messageHandler.sendEmptyMessageDelayed(MSG_LOAD_NATIVE, 400);
        }
        if (LorvoViaConfig.isModeOneOrThree() && messageHandler != null) {
            messageHandler.removeMessages(MSG_REQUEST_NATIVE);
            messageHandler.sendEmptyMessageDelayed(MSG_REQUEST_NATIVE, 400);
        }
        hideAd();
    }

    @Override
    public void onNativeReady(NativeAdResponse ad) {
        super.onNativeReady(ad);
        this.folderModel = ad;
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_SHOW_NATIVE);
            messageHandler.sendEmptyMessage(MSG_SHOW_NATIVE);
        }
    }

    /**
     * Release needs an inflated view and a stored ad that is no longer valid. Nulling it lets the
     * next load or request fetch another, while a still-valid ad is kept for the next resume.
     */
    public void hideAd() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_SHOW_NATIVE);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (contentView == null) {
            return;
        }

        if (folderModel != null && !AdBatch.isAdValid(folderModel)) {
            folderModel.setEventListener(null);
            folderModel.unregisterView(contentView);
            folderModel.destroy();
            folderModel = null;
        }
    }

    /**
     * Messages are dropped when the context resolves to a dead activity; a context with no
     * activity does not block them.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            Activity activity = WeakHandler.findActivityFromContext(context);
            if (activity != null && !WeakHandler.isActivityAlive(activity)) {
                return;
            }

            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_NATIVE:
                    requestNativeAd();
                    break;
                case MSG_SHOW_NATIVE:
                    showNativeAd();
                    break;
                case MSG_LOAD_NATIVE:
                    loadNativeAd();
                    break;
                default:
                    break;
            }
        }
    };
}
