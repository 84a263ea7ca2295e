/*
 * Bottom-anchored rating dialog. After its first layout it waits 600 ms, then sweeps a star image
 * across the RatingBar twice, filling stars as it passes, and clears the bar. A user rating
 * cancels the sweep and recolors the title, action text, submit background and circle layer by
 * whole-star value 0 to 5. Submit needs a positive rating, no running sweep and canSubmit set.
 * Below five stars it opens feedback; five stars goes to GooglePlayChecker.openRating and records
 * satisfaction. release stops the animator and pending posts, and the launcher calls it on
 * dismiss.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.settings.evaluate.widget.CircleLayerView;
import com.dalrolin.project_xal.launcher.settings.feedback.FeedbackActivity;

public class RateUsDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	/**
	 * Indexed by whole-star rating 0 to 5. Each row of three colors goes to the circle layer, and
	 * row 0 is used at start.
	 */
	private static final int[][] circleColors = {
			{-3944232, -6577980, -861026597},
			{-72653, -8187169, -867531784},
			{-7999674, -13561121, -871642137},
			{-15842053, -5376, -867777121},
			{-9089560, -9472, -861947648},
			{-14177037, -24832, -855648768}
	};
	/**
	 * Submit-button backgrounds, indexed the same way from 0 to 5; entry 0 is set in bindViews.
	 */
	private static final int[] backgroundColors = {-2136359210, -12935169, -871642137, -867777121,
			-861947648, -855648768
	};

	private View contentView;
	private ImageView iconView;
	private TextView titleView;

	private TextView subtitleText;
	private TextView actionText;
	private RatingBar ratingBar;
	private View submitView;
	private CircleLayerView circleLayer;
	private ImageView starImage;

	private int source;
	/**
	 * Builds the whole view tree in the constructor, so every view field is set before the dialog
	 * is shown.
	 */
	protected RateUsDialog(Context context, int fromSource) {
		super(context, R.style.AlertDialogTheme);
		source = fromSource;
		setupWindow();
	}

	private void setupWindow() {
		contentView = getLayoutInflater().inflate(R.layout.dialog_rate_us, null);
		setContentView(contentView);
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogAnimationFix);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Submit is allowed until startRatingAnimation runs. The handler is assigned after
		// bindViews, but bindViews' layout callback, which uses it, runs only after a layout pass.
		canSubmit = true;
		bindViews();
		setCanceledOnTouchOutside(false);
		handler = new Handler(Looper.getMainLooper());
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.fg_rate_us_title);

		iconView = (ImageView) findViewById(R.id.fg_rate_us_icon);
		iconView.setOnClickListener(this);
		submitView = findViewById(R.id.fg_rate_us_child_submit);
		subtitleText = (TextView) findViewById(R.id.fg_rate_us_child_content_sub_title);
		ratingBar = (RatingBar) findViewById(R.id.fg_rate_us_child_content_rating);
		ratingBar.setOnRatingBarChangeListener(this);
		actionText = (TextView) findViewById(R.id.fg_rate_us_child_content_action);

		submitView.setOnClickListener(this);
		submitView.setBackgroundDrawable(new ColorDrawable(backgroundColors[0]));
		starImage = (ImageView) findViewById(R.id.fg_rate_us_child_content_sweep_image);
		circleLayer = (CircleLayerView) findViewById(R.id.circle_layer);
		circleLayer.setCircleColor(circleColors[0]);
		circleLayer.setLayerSpacing(DensityUtils.toPx(getContext(), 8.0F), DensityUtils.toPx(getContext(), 20.0F));
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (contentView != null) {
					// Removing the listener on the first layout makes the sweep start only once.
					// Measured widths exist by then, and startRatingAnimation needs them.
					contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startRatingAnimation();
						}
					}, 600L);
				}
			}
		});
	}

	/**
	 * Icon taps fall through to dismiss. Submit taps are dropped while the sweep runs, with a zero
	 * rating, or while canSubmit is false. Other ids do nothing.
	 */
	@Override
	public void onClick(View clickView) {
		Context context = getContext();
		switch (clickView.getId()) {
			case R.id.fg_rate_us_icon: break;
			case R.id.fg_rate_us_child_submit:
				if (starAnimator != null && starAnimator.isStarted()) {
					return;
				}
				if (ratingBar != null && ratingBar.getRating() > 0f && canSubmit) {
					// Any rating under 5 goes to feedback. Exactly 5 opens the rating page and
					// stores the flag that makes RateUsDialogLauncher.canShow refuse every source
					// except 2.
					if (ratingBar.getRating() < 5f) {
						FeedbackActivity.start(context);
					} else {
						GooglePlayChecker.openRating(context, context.getPackageName(), true);
						PreferenceUtils.putBoolean(context, "l_core_sp", "s_k_five_star_evaluate_user_has_satisfy", true);
					}
					// The event type is the truncated rating, so 4.5 is sent as "4".
					EventBuilders.action("rate_us_dialog").setFromSource(RateSource.toSourceName(source)).setType(String.valueOf((int)ratingBar.getRating())).send();
					DialogUtils.dismissSafely(this);
				} else {
					return;
				}
				break;
			default:
				return;
		}
		DialogUtils.dismissSafely(this);
	}

	/**
	 * Programmatic setRating calls re-enter here with fromUser false, so the sweep's own updates
	 * and the snaps below change nothing.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float ratingChanged, boolean fromUser) {
		int ratingVal = (int) ratingBar.getRating();
		Context context = getContext();
		if (fromUser) {
			// A user touch during the sweep cancels it. onAnimationCancel then marks the sweep so
			// onAnimationEnd keeps the user's rating.
			if (starAnimator != null && starAnimator.isStarted()) {
				starAnimator.cancel();
			}
			if (ratingChanged <= 0f && fromUser) {
				// the user cannot lower the rating to zero
				ratingBar.setRating(1.0f);
				ratingVal = 1;
			}
			// lastRating skips repeated values, and setting the bar to lastRating snaps fractions
			// down, so 3.5 becomes 3. A fraction below one, such as 0.5, truncates to 0 and
			// reaches case 0 only after a different rating was set, because lastRating starts at
			// 0.
			if (lastRating != ratingVal) {
				lastRating = ratingVal;
				ratingBar.setRating(lastRating);
				switch (ratingVal) {
					case 0:
						updateContent("",
								context.getString(R.string.rate_us_dialog_bottom_view_zero_description),
								context.getString(R.string.rate_us_dialog_bottom_view_action_text),
								0xffffffff, backgroundColors[ratingVal]);
						break;
					case 1:
						updateContent(context.getString(R.string.rate_us_dialog_bottom_view_one_title),
								context.getString(R.string.rate_us_dialog_bottom_view_one_description),
								context.getString(R.string.rate_us_dialog_bottom_view_action_text),
								0xffffffff, backgroundColors[ratingVal]);
						break;
					case 2:
						updateContent(context.getString(R.string.rate_us_dialog_bottom_view_two_title),
								context.getString(R.string.rate_us_dialog_bottom_view_one_description),
								context.getString(R.string.rate_us_dialog_bottom_view_action_text),
								0xffffffff, backgroundColors[ratingVal]);
						break;
					case 3:
						updateContent(context.getString(R.string.rate_us_dialog_bottom_view_three_title),
								context.getString(R.string.rate_us_dialog_bottom_view_one_description),
								context.getString(R.string.rate_us_dialog_bottom_view_action_text),
								0xffffffff, backgroundColors[ratingVal]);
						break;
					case 4:
						updateContent(context.getString(R.string.rate_us_dialog_bottom_view_four_title),
								context.getString(R.string.rate_us_dialog_bottom_view_one_description),
								context.getString(R.string.rate_us_dialog_bottom_view_action_text),
								0xffffffff, backgroundColors[ratingVal]);
						break;
					// Five stars uses its own strings and a dark font color instead of white.
					case 5:
						updateContent(context.getString(R.string.rate_us_dialog_bottom_view_five_title),
								context.getString(R.string.rate_us_dialog_bottom_view_five_description),
								context.getString(R.string.rate_us_dialog_bottom_view_five_text),
								0xff5a2600, backgroundColors[ratingVal]);
						break;
					default:
						break;
				}
				circleLayer.setCircleColor(circleColors[ratingVal]);
				circleLayer.invalidate();
			}
		}
	}

	private void updateContent(String title, String subTitle, String actionText, int fontColor, int submitColor) {
		titleView.setText(title);
		subtitleText.setText(subTitle);

		titleView.setTextColor(fontColor);
		this.actionText.setTextColor(fontColor);
		this.actionText.setText(actionText);
		submitView.setBackgroundDrawable(new ColorDrawable(submitColor));
		// Tints the icon's drawable with the font color, replacing its colors through SRC_ATOP.
		iconView.getDrawable().setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
	}

	private ObjectAnimator starAnimator;
	private int stepWidth;
	private boolean animationCancelled;
	private boolean canSubmit;
	private int animatedRating;
	private Handler handler;
	private void startRatingAnimation() {
		ratingBar.setRating(animatedRating);
		final int starWidth =starImage.getMeasuredWidth();
		// Example: a 500 px bar and a 100 px star give travel 400 and stepWidth 100. The bar then
		// reaches 1, 2, 3, 4 and 5 stars at translations 0, 100, 200, 300 and 400. Unmeasured or
		// too-narrow views, where travel is 0 or less, skip the sweep and leave canSubmit true.
		final int travel = ratingBar.getMeasuredWidth() - starWidth;
		if (travel <= 0)
			return;
		animationCancelled = false;
		stepWidth = travel / 4;

		starAnimator = ObjectAnimator.ofFloat(starImage, "translationX", 0, travel).setDuration(1600L);
		// One repeat makes two 1.6 s passes. onAnimationRepeat resets the rating, star position
		// and counter between them.
		starAnimator.setRepeatCount(1);
		starAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				if (released) return;
				if (starImage.getTranslationX() >= stepWidth * animatedRating) {
					ratingBar.setRating(++animatedRating);
				} else if (starImage.getTranslationX() > travel - starWidth / 2){
					ratingBar.setRating(5f);
				}
			}
		});
		starAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (released) return;
				// A sweep that ran to the end waits 500 ms, then hides the star, clears the bar
				// and allows submit. A cancelled sweep hides the star at once and leaves the
				// rating as the user set it.
				if (!animationCancelled) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							starImage.setVisibility(View.GONE);
							ratingBar.setRating(0f);
							canSubmit = true;
						}
					}, 500L);
				} else {
					starImage.setVisibility(View.GONE);
					canSubmit = true;
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				if (released) return;
				animationCancelled = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				super.onAnimationRepeat(animation);
				if (released) return;
				ratingBar.setRating(0f);
				starImage.setTranslationX(0f);
				animatedRating = 0;
			}
		});
		starAnimator.start();
		// Submit stays blocked until an end callback sets canSubmit again.
		canSubmit = false;
	}

	/**
	 * Set by release; every animator callback returns early once it is true.
	 */
	private boolean released = false;
	
	public void release() {
		// The flag is set before cancel(), so the cancel and end callbacks that cancel() fires do
		// nothing. Clearing the handler drops the pending 600 ms start and 500 ms reset.
		released = true;
		if (starAnimator != null && starAnimator.isStarted()) {
			starAnimator.cancel();
			starAnimator = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}


	/**
	 * Last whole-star value the user chose, starting at 0.
	 */
	private int lastRating;
}
