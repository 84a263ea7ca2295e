/*
 * Runs a splash sequence on a ConsentPage's root view, then finishes the page or hands it off.
 * configure sets options and the slide offset, init binds and fills the views and creates the
 * Handler, and play starts the animations once. configure should come before init: bindViews reads
 * animateIntro at once, and its layout listener reads centered and maxOffset. On API 21 and later
 * a circular reveal and a background animation run first, then the logo, title and intro slide in.
 * When the intro ends, an OnFinishListener takes over; otherwise message 1 is posted, which calls
 * finishPage after 1200 ms.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelin.guide.view.RainbowTextView;

@SuppressLint("LongLogTag")
public class SplashAnimator
    implements Handler.Callback
{
    public static interface OnFinishListener
    {

        public abstract void onFinished();
    }


    private static final boolean isLollipopOrLater;
    private boolean animateIntro;
    private boolean centered;
    private Context context;
    private View contentView;
    private RainbowTextView introView;
    private ImageView logoView;
    private int maxOffset;
    private ConsentPage page;
    private OnFinishListener finishListener;
    private Handler handler;
    private View rootView;
    private boolean started;
    private TextView titleView;

    public SplashAnimator(ConsentPage consentpage)
    {
        // The intro rainbow is on unless configure turns it off; maxOffset stays 0 until configure
        // runs.
        animateIntro = true;
        context = consentpage.appContext;
        contentView = consentpage.rootView;
        page = consentpage;
    }

    public void cancel()
    {
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void configure(boolean flag, boolean flag1)
    {
        animateIntro = flag;
        centered = flag1;
        // The slide distance starts as DensityUtils.dpToPx(context, 100) and may be lowered to the
        // computed top margin during layout.
        maxOffset = DensityUtils.dpToPx(context, 100F);
    }

    private void finishPage()
    {
        // With alreadyAgreed set, the splash goes straight to the configured page and closes the
        // Activity. Otherwise only the page's isHandled hook is called, its result is unused, and
        // the Activity stays open.
        if(page.alreadyAgreed)
        {
            page.launchDefaultPage();
            page.activity.finish();
            return;
        } else
        {
            page.isHandled();
            return;
        }
    }

    public int getOffset()
    {
        return maxOffset;
    }

    public boolean handleMessage(Message message)
    {
        // Every message is reported as handled, but only what 1, posted from animateIntro, does
        // anything.
        if(message.what == 1)
            finishPage();
        return true;
    }

    public void init()
    {
        bindViews();
        // Handler(Callback) binds to the calling thread's Looper, so init must run on a thread
        // that has one, such as the main thread.
        handler = new Handler(this);
    }

    public void play()
    {
        // started makes later play calls do nothing; cancel does not reset it.
        if(!started)
        {
            if(isLollipopOrLater)
            {
                playCircularReveal();
            } else
            {
                animateLogo();
                animateTitle();
                animateIntro();
            }
            started = true;
        }
    }

    protected void bindViews()
    {
        FantasyCore.SplashInfo splashinfo = FantasyCore.getInstance().getSplashInfo();
        rootView = contentView.findViewById(AppResourceIds.ViewIds.layout_root_view);
        logoView = (ImageView)contentView.findViewById(AppResourceIds.ViewIds.img_product_logo);
        titleView = (TextView)contentView.findViewById(AppResourceIds.ViewIds.tv_product_title);
        introView = (RainbowTextView)contentView.findViewById(AppResourceIds.ViewIds.tv_simple_intro);
        // Without splash info, the views keep the content from their layout.
        if(splashinfo != null)
        {
            logoView.setImageResource(splashinfo.logoResId);
            titleView.setText(FantasyUtils.getAppLabel(context));
            introView.setText(splashinfo.introText);
        }
        introView.setRainbowEnabled(animateIntro);
        final View topLayout = contentView.findViewById(AppResourceIds.ViewIds.fanSplashTopLayout);
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout()
            {
                // The listener removes itself on its first call, so the margin is computed once,
                // from the first layout's sizes.
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int rootHeight = rootView.getHeight();
                int topHeight = topLayout.getHeight();
                int titleTop = titleView.getTop();
                int titleHeight = titleView.getHeight();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)topLayout.getLayoutParams();
                int margin;
                if(centered)
                {
                    // For example, root 1920 and top 400 give 960 - 200 = 760.
                    margin = Math.max(0, rootHeight / 2 - topHeight / 2);
                } else
                {
                    int halfRoot = rootHeight / 2;
                    int halfTop = topHeight / 2;
                    // place the title in the vertical middle of the root view
                    margin = Math.max(0, halfRoot - halfTop - ((titleTop + titleHeight / 2) - halfTop));
                }
                // For example, root 1920, top 600, title top 200 and title height 80 give 960 -
                // 300 - (240 - 300) = 720, which puts the title's center at 960.
                layoutParams.topMargin = margin;
                topLayout.setLayoutParams(layoutParams);
                // The slide distance never exceeds the top margin; for example, 300 px with a 250
                // px margin becomes 250.
                if(maxOffset > margin)
                    maxOffset = margin;
                // Each view stays hidden until its animate method makes it visible.
                logoView.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                introView.setVisibility(View.INVISIBLE);
            }

        });
    }

    private void playCircularReveal()
    {
        // Sizes are read at call time; before layout they are 0, and the reveal radius is 0.
        int height = rootView.getHeight();
        int width = rootView.getWidth();
        int max = Math.max(width, height);
        int centerY = height / 2;
        int centerX = width / 2;
        rootView.setBackgroundColor(ColorResolver.getColor(context, AppResourceIds.ColorIds.btn_normal_color));
        // The end radius is the larger side plus half the height: 1080×1920 gives 1920 + 960 =
        // 2880, past the corner farthest from the center.
        Animator animator = ViewAnimationUtils.createCircularReveal(rootView, centerX, centerY, 0.0F, max + centerY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1100L);
        animator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animator1)
            {
                playBackgroundAnimation();
            }

        });
        animator.start();
    }

    private void playBackgroundAnimation()
    {
        new BackgroundAnimation().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(1100L).setListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animator)
            {
                animateLogo();
                animateTitle();
                animateIntro();
            }

        }).play(rootView);
    }

    private void animateLogo()
    {
        logoView.setVisibility(View.VISIBLE);
        new LogoSlideAnimation(maxOffset).setInterpolator(new SplashInterpolator()).setDuration(800L).play(logoView);
    }

    private void animateTitle()
    {
        titleView.setVisibility(View.VISIBLE);
        new SlideUpAnimation(maxOffset).setInterpolator(new SplashInterpolator()).setDuration(800L).play(titleView);
    }

    private void animateIntro()
    {
        introView.setVisibility(View.VISIBLE);
        // At 1000 ms the intro outlasts the 800 ms logo and title slides, so its end marks the end
        // of the sequence.
        new SlideUpAnimation(maxOffset).setInterpolator(new SplashInterpolator()).setDuration(1000L).setListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animator)
            {
                // A finish listener replaces both the rainbow start and the delayed finishPage.
                if(finishListener != null)
                {
                    finishListener.onFinished();
                } else
                {
                    if(animateIntro)
                        introView.startRainbow();
                    handler.sendEmptyMessageDelayed(1, 1200L);
                }
            }

        }).play(introView);
    }

    public void setOnFinishListener(OnFinishListener onfinishlistener)
    {
        finishListener = onfinishlistener;
    }

    static 
    {
        boolean flag;
        // createCircularReveal needs API 21, so older devices get only the slides.
        if(Build.VERSION.SDK_INT >= 21)
            flag = true;
        else
            flag = false;
        isLollipopOrLater = flag;
    }
}
