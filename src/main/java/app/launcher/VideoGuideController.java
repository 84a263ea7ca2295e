/*
 * A singleton that puts one VideoGuideBubble into a given container and handles its click. A click
 * records the guide as shown, opens ThemeMainActivity and removes the bubble. If a listener was
 * set, it then calls onGuideTimeout 800 ms later through a main-looper handler. When the bubble
 * detaches, the controller drops its bubble, container, context and listener, so setListener must
 * be called again after each show.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrolin.project_xal.launcher.theme.view.VideoGuideSuspensionView;
import com.elbelix.customize.activity.ThemeMainActivity;

public class VideoGuideController implements VideoGuideBubble.OnBubbleClickListener {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static VideoGuideController instance;
    private ViewGroup container;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private VideoGuideBubble bubble;
    private GuideListener listener;

    public interface GuideListener {
        void onGuideTimeout();
    }

    public void setListener(GuideListener guideListener) {
        this.listener = guideListener;
    }

    public static VideoGuideController getInstance() {
        if (instance == null) {
            instance = new VideoGuideController();
        }
        return instance;
    }

    public void show(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;

        if (context == null || container == null) {
            return;
        }

        // A container that already holds a bubble as a direct child does not get a second one.
        if (hasBubble(container)) {
            return;
        }

        // The bubble is 60 dp square, anchored to the right, with its top a third of the way down
        // the screen, e.g. 800 px on a 2400 px tall screen.
        int size = DensityUtils.dpToPx(60);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.topMargin = ScreenUtils.getScreenHeight(context) / 3;
        params.gravity = Gravity.RIGHT;

        bubble = new VideoGuideBubble(context);
        bubble.setBackgroundColor(Color.TRANSPARENT);
        VideoGuideSuspensionView guideView = new VideoGuideSuspensionView(context);
        bubble.addView(guideView);
        container.addView(bubble, params);
        bubble.setIOnClickListener(this);
        bubble.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only the detachment of the current bubble clears the shared fields.
                if (bubble == v) {
                    bubble = null;
                    VideoGuideController.this.container = null;
                    VideoGuideController.this.context = null;
                    listener = null;
                }
            }
        });
    }

    private boolean hasBubble(ViewGroup container) {
        if (container == null) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof VideoGuideBubble) {
                return true;
            }
        }
        return false;
    }

    public void updateVisibility(boolean visible) {
        if (bubble != null && container != null) {
            // Once the guide should be skipped, the bubble is hidden while attached and visible
            // is ignored.
            if (shouldSkipGuide()) {
                if (hasBubble(container)) {
                    bubble.setVisibility(View.INVISIBLE);
                }
            } else {
                if (visible) {
                    bubble.setVisibility(View.VISIBLE);
                } else {
                    bubble.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick() {
        // Context is null once the bubble has detached, so a late click does nothing.
        if (context == null) {
            return;
        }
        EventTracker.trackSelectionEvent("video_wallpaper_guide_bubble", "", "", "", "", 0, "", "");
        ThemeMainActivity.start(context, "2", 0);
        // Marked before removal, so from here on shouldSkipGuide is true and updateVisibility
        // keeps any later bubble hidden.
        markGuideShown();

        // Taken first: removing the bubble clears the fields.
        final GuideListener guideListener = listener;
        if (hasBubble(container)) {
            container.removeView(bubble);
        }
        if (guideListener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideListener.onGuideTimeout();
                }
            },800);
        }
    }


    private void markGuideShown() {
        LauncherThemePrefs.getInstance().putBoolean("sp_key_video_wallpaper_guide_tag", true);
    }

    public boolean isGuideShown() {
        return LauncherThemePrefs.getInstance().getBoolean("sp_key_video_wallpaper_guide_tag", false);
    }

    /**
     * True when the guide was already clicked, or when the video tab guide icon has not been shown
     * yet.
     */
    @SuppressLint("LongLogTag")
    public boolean shouldSkipGuide() {
        return isGuideShown() || !ThemeStorePreferences.isVideoTabGuideIconShown(LauncherApp.getAppContext());
    }
}
