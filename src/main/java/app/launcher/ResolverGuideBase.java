/*
 * Full-screen overlay window that does not take touches, shown over the system app chooser as a
 * guide. show() adds the view to the WindowManager and either starts the enter animation at once
 * or polls every 200 ms, through handler message 1, until the chooser reaches the foreground.
 * Message 2 hides everything after two minutes. Subclasses place the views in anchorToView and
 * anchorToFallback and define the animation sequence. hide() removes the window, clears pending
 * messages and sets dismissed, which stops polling and any further animation steps.
 */
package app.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class ResolverGuideBase extends FrameLayout {
	/**
	 * Resources of the system ResolverActivity, fetched in each constructor and shared by all
	 * instances; they stay null if no lookup has succeeded.
	 */
	protected static Resources resources;

	protected View firstView;
	protected View secondView;
	protected View thirdView;
	protected View fourthView;
	protected TextView messageView;

	protected AnimatorSet enterSet;
	protected AnimatorSet exitSet;

	private Context appContext;
	private WindowManager windowManager;
	private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	/**
	 * Backs isShown(), so addView and removeView each run only once per state change.
	 */
	private boolean attached;

	protected boolean compactMode;
	protected boolean dismissed;
	private boolean resolverShowing;

	protected boolean autoHide;
	protected int offsetY;

	@SuppressLint("HandlerLeak")
	protected final Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The enter animation starts when the top activity's class name contains
				// "resolveractivity", or, when no activity is reported, when the top package is
				// "android". While showing, the guide hides when a class containing
				// "resolverguideactivity" comes up or when the top package stops being "android".
				String topPackage = PackageUtil.getForegroundPackage(appContext);
				ComponentName activityName = AppInfoHelper.getTopActivity(appContext);
				if (null != activityName) {
					String className = activityName.getClassName().toLowerCase();
					if (!resolverShowing && className.contains("resolveractivity")) {
						startEnterAnimation();
						resolverShowing = true;
					} else if (resolverShowing && className.contains("resolverguideactivity")) {
						hide();
						resolverShowing = false;
					}
				} else if ("android".equals(topPackage) && !resolverShowing) {
					startEnterAnimation();
					resolverShowing = true;
				}
				if (resolverShowing && !"android".equals(topPackage)) {
					hide();
					resolverShowing = false;
				}
				// Polling reschedules itself until hide() sets dismissed.
				if (!dismissed) {
					sendEmptyMessageDelayed(1, 200L);
				}
				break;
			case 2:
				hide();
				break;
			}
		}
	};

	ResolverGuideBase(Context context, boolean autoHide) {
		super(context);

		appContext = context.getApplicationContext();
		this.autoHide = autoHide;
		LayoutInflater.from(context).inflate(R.layout.resolver_guide, this);
		findViews();

		offsetY = getResources().getDimensionPixelOffset(R.dimen.status_bar_height);

		windowManager = (WindowManager) SystemServices.getSystemService(context, Context.WINDOW_SERVICE);
		// The overlay covers the whole screen.
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.format = PixelFormat.TRANSPARENT;
		windowParams.gravity = Gravity.CENTER;
		// The overlay neither takes focus nor receives touches, so input reaches the chooser below
		// it; from API 26 the type becomes TYPE_APPLICATION_OVERLAY.
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowParams.windowAnimations = 2131820561;
		if (Build.VERSION.SDK_INT >= 26) {
			windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if (Build.VERSION.SDK_INT >= 25) {
			windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		try {
			resources = PackageCache.getInstance(context).getActivityResources(
					new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Built while compactMode is still false; subclasses may set it afterwards, which is why
		// show() sets the enter duration again.
		initAnimations();
	}

	private void findViews() {
		firstView = findViewById(R.id.bkgnd_down);
		secondView = findViewById(R.id.message);
		thirdView = findViewById(R.id.pointer_down);
		fourthView = findViewById(R.id.pointer_up);
		messageView = findViewById(R.id.message_text);
	}

	private void initAnimations() {
		enterSet = new AnimatorSet();
		enterSet.playTogether(ObjectAnimator.ofFloat(thirdView, "alpha", new float[] { 0.0F, 1.0F }),
				ObjectAnimator.ofFloat(firstView, "alpha", new float[] { 0.0F, 1.0F }));
		// 紧凑模式下缩短动画时长
		enterSet.setDuration(compactMode ? 200 : 1000);

		exitSet = new AnimatorSet();
		exitSet.playTogether(ObjectAnimator.ofFloat(fourthView, "alpha", new float[] { 0.0F, 1.0F }),
				ObjectAnimator.ofFloat(secondView, "alpha", new float[] { 0.0F, 1.0F }));
		exitSet.setDuration(1000);
	}

	public void show() {
		// Picks up a compactMode set by a subclass constructor after initAnimations ran: 200 ms in
		// compact mode, 1000 ms otherwise.
		enterSet.setDuration(compactMode ? 200 : 1000);
		addToWindow();
		if (FeatureFlags2.showGuideDirectly) {
			startEnterAnimation();
		} else {
			scheduleMessage(1, 200L);
		}
		// Message 2 caps the overlay's lifetime at 120000 ms.
		scheduleMessage(2, 120000L);
	}

	public void hide() {
		removeFromWindow();
		// A null argument clears every pending message and runnable, including the delayed hide
		// posted by ResolverGuideOverlay.
		handler.removeCallbacksAndMessages(null);
		// Set before the animator sets are ended, so any end listener that runs from here sees
		// dismissed and starts no further step.
		dismissed = true;
		enterSet.end();
		exitSet.end();
	}

	private void addToWindow() {
		if (isShown()) {
			return;
		}
		try {
			windowManager.addView(this, windowParams);
			attached = true;
		} catch (Exception e) {
		}
	}

	private void removeFromWindow() {
		if (!isShown()) {
			return;
		}
		try {
			windowManager.removeView(this);
		} catch (Exception e) {
		}
		attached = false;
	}

	@Override
	public boolean isShown() {
		return attached;
	}

	private void scheduleMessage(int what, long delay) {
		// Removing first keeps at most one pending message of each type.
		handler.removeMessages(what);
		handler.sendEmptyMessageDelayed(what, delay);
	}

	protected abstract void startEnterAnimation();

	public abstract void anchorToView(View paramView);

	public abstract void anchorToFallback(View paramView);
}
