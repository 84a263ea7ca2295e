/*
 * Shows a default-launcher prompt with a circular progress view and a percentage label that
 * animates up to a random value. On attach it picks a target between 40% and 80% and, after 600
 * ms, animates the label from 20 points below that target. Detaching or hiding the view stops both
 * the percentage animation and the circle animation. The ok and cancel buttons report to a
 * DefaultGuideCallback that the owner sets.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.launcherdefault.view.DefaultLauncherCircleView;

import java.util.Locale;
import java.util.Random;

@SuppressLint("LongLogTag")
public class DefaultGuideView extends FrameLayout implements View.OnClickListener {


	private TextView percentView;
	private DefaultLauncherCircleView circleView;
	/**
	 * Target percentage; it starts at 0, which onAttachedToWindow treats as not yet chosen.
	 */
	private float progress;
	private ValueAnimator progressAnimator;
	private DefaultGuideCallback callback;

	public DefaultGuideView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.default_launcher_view, this);
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Example: nextFloat() returning 0.5 gives 0.5 * (80 - 40) + 40 = 60, so the label later
		// animates from 40.0% to 60.0%.
		float maxProgress = 80.f;
		// 随机生成一个40%~80%之间的进度值
		float randomProgress = new Random().nextFloat() * (maxProgress - 40f) + 40f;
		//防止重新attach视图后重置进度，如果上次持有的进度值不小于40%，则沿用之前的，否则认为是首次attach，设置随机进度值
		progress = progress < 40f ? randomProgress : progress;
		//延迟播放进度动画
		postDelayed(() -> restartProgress(), 600);
	}

	private void restartProgress() {
		animateProgress(progress);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only this view's own visibility matters; changes reported for ancestors are ignored.
		if (changedView != this) {
			return;
		}
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			stopProgress();
			if (circleView != null) {
				circleView.stopAnimation();
			}
		} else {
			if (circleView != null) {
				circleView.startAnimation();
			}
		}
	}

	private void animateProgress(float endProgress) {
		// A running animation is left alone, so a repeated attach within its 1200 ms does not
		// restart it.
		if (progressAnimator != null && progressAnimator.isStarted()) {
			return;
		}
		float startProgress = endProgress - 20f;
		//新建progress动画并执行
		progressAnimator = ValueAnimator.ofFloat(startProgress, endProgress);
		progressAnimator.setDuration(1200);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		progressAnimator.addUpdateListener(animation -> updatePercent(animation));
		progressAnimator.start();
	}

	private void updatePercent(ValueAnimator animation) {
		float currentProgress = (float) animation.getAnimatedValue();
		// Formats with one decimal and a literal percent sign; for example, 57.25 shows as "57.3%"
		// in a locale that uses a dot.
		String content = String.format(Locale.getDefault(),"%.1f%%", currentProgress);
		content = content.toUpperCase(Locale.US);
		if (percentView != null) {
			percentView.setText(content);
		}
	}

	private void initViews() {
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		percentView = findViewById(R.id.percent_text_value);
		// The initial label matches the lowest possible animation start, 40 - 20 = 20.
		String content = String.format(Locale.getDefault(),"%.1f%%", 20f);
		content = content.toUpperCase(Locale.US);
		percentView.setText(content);
		circleView = findViewById(R.id.system_launcher_progress);
		circleView.startAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok:
				if (callback != null) {
					callback.onConfirm();
				}
				// The bus event is posted on every confirm click, even when no callback is set.
				BusRegistry.getBus(1010000).post(new CodeEvent(1010019));
				break;
			case R.id.cancel:
				if (callback != null) {
					callback.onDismiss();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Cancelling leaves the label at whatever value it last showed.
	 */
	public void stopProgress() {
		if (progressAnimator != null && progressAnimator.isStarted()) {
			progressAnimator.cancel();
		}
	}

	public void resetGuide() {
		stopProgress();
		if (circleView != null) {
			circleView.stopAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		resetGuide();
	}



	public interface DefaultGuideCallback {
		void onDismiss();

		void onConfirm();
	}

	public void setOnDefaultGuideCallback(DefaultGuideCallback callback) {
		this.callback = callback;
	}

}
