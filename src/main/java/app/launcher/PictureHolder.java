/*
 * Shows one zoomable picture page. loadImage starts the image load through NewsGlideLoader, hands
 * it a ProgressHandler, and then posts the item's stored percent so the wave view shows it at
 * once. The handler turns messages into view states: what 1 updates the wave view and writes the
 * percent back into the PhotoItem, what 2 hides both the wave and error views, and what 3 swaps
 * the wave view for the error label. Because the percent is kept on the item, a page bound again
 * to the same item restarts from its last stored value.
 */
package app.launcher;

import com.bumptech.glide.Priority;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsania.incubator.cards.widget.WaveProgressView;
import com.velsania.incubator.cards.widget.photoview.PhotoView;

/**
 * Picture page with a wave progress view, a zoomable PhotoView and an error label. The
 * ProgressHandler is built on the first loadImage and reused while the item stays the same.
 */
public class PictureHolder extends BaseViewHolder {
    public WaveProgressView waveProgress;
    /**
     * Kept across loadImage calls and replaced only when the item changes. Each handler writes
     * percents only into the item it was built with.
     */
    private ProgressHandler progressHandler;
    public PhotoView photoView;
    public TextView errorText;

    public PictureHolder(View view, Context context) {
        super(view, context);
        waveProgress = (WaveProgressView) view.findViewById(FeedResourceIds.ViewIds.holder_picture_image_wpv);
        photoView = (PhotoView) view.findViewById(FeedResourceIds.ViewIds.holder_picture_image_iv);
        errorText = (TextView) view.findViewById(FeedResourceIds.ViewIds.holder_picture_image_error_iv);
    }

    /**
     * bgUrls must hold at least one entry, since only bgUrls[0] is loaded. item may be null, in
     * which case progress starts at 0 and no percent is stored.
     */
    public void loadImage(Context context, ImageView imageView, String[] bgUrls, PhotoItem item, final PictureHolder holder) {
        int alpha = FeedResourceIds.AnimationIds.alpha_translate;
        // The handler keeps the item and views it was built with, so a call with another item
        // gets a new handler that reports into that item.
        if (progressHandler == null || progressHandler.progress != item) {
            // Handler's no-argument constructor binds to the calling thread's Looper, so loadImage
            // must run on a Looper thread such as the main thread. Messages are then handled
            // there.
            progressHandler = new ProgressHandler(holder.waveProgress, holder.errorText, item);
        }
        NewsGlideLoader.load(context,
                imageView,
                2,
                bgUrls[0],
                -1,
                -1,
                alpha,
                alpha,
                -1.0F,
                Priority.HIGH,
                progressHandler
        );

        // report the last known progress right away
        Message msg = progressHandler.obtainMessage();
        // what 1 is the progress message: arg1 is the amount done and arg2 is the total. With a
        // total of 100, an item stored at 37 shows 37%.
        msg.what = 1;
        if (item != null) {
            msg.arg1 = item.getPercent();
        } else {
            msg.arg1 = 0;
        }
        msg.arg2 = 100;
        progressHandler.sendMessage(msg);
    }

    public static class ProgressHandler extends Handler {
        private WaveProgressView progressView;
        private TextView errorView;
        private PhotoItem progress;

        public ProgressHandler(WaveProgressView wpv, TextView tv, PhotoItem progress) {
            progressView = wpv;
            errorView = tv;
            this.progress = progress;
        }

        /**
         * Runs on the thread the handler was built on, which is what lets it change views. Message
         * codes other than 1, 2 and 3 do nothing.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    ViewUtils.setVisibility(progressView, View.GONE);
                    ViewUtils.setVisibility(errorView, View.GONE);
                    break;
                case 1:
                    // Scales arg1 against arg2 with integer division, so arg2 must not be 0. For
                    // arg1 = 3 and arg2 = 8, p = 300 / 8 = 37, shown as "37%".
                    int p = msg.arg1 * 100 / msg.arg2;
                    WaveProgressView wv = progressView;
                    // A null wave view skips the whole update, including storing the percent on
                    // the item.
                    if (wv != null) {
                        ViewUtils.setVisibility(wv, View.VISIBLE);
                        ViewUtils.setVisibility(errorView, View.GONE);
                        PhotoItem temp = progress;
                        if (temp != null) {
                            temp.setPercent(p);
                        }
                        wv.setProgress(p, p + "%");
                    }
                    break;
                // Failure state: the error label is shown and the wave is hidden. A later what 1
                // message hides the label again.
                case 3:
                    ViewUtils.setVisibility(progressView, View.GONE);
                    ViewUtils.setVisibility(errorView, View.VISIBLE);
                    break;
            }
        }
    }
}
