/*
 * Drives the cleaning progress screen by posting messages to a main-thread Handler. When there is
 * pending size, the constructor inflates the layout and starts a linear progress whose 30 ms ticks
 * update the title with checked plus cleaned bytes; with nothing pending it goes straight to the
 * finish animation. Reaching full progress, or the 14990 ms limit, calls finishProgress on the
 * view, and a stop request switches to a 2-second spline. The end of the finish animation
 * schedules finish(true) 400 ms later, and all messages are dropped once isActive is false.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;

import com.selritec.clear.view.MaskProgressView;
import com.selritec.clear.view.RubbishCleanProgressView;

public abstract class CleanProgressController implements OnClickListener, RubbishCleanProgressView.ProgressCallback {

	/**
	 * Called from the constructor before the view lookups, so overrides run before subclass field
	 * initializers and may rely only on the inflated view.
	 */
	public abstract void prepareLayout();

	public abstract void startIdleTimer();

	public abstract boolean isActive();

	public abstract void finish(boolean isFromAnim);

	private Context context = null;
	private long checkedSize = 0;
	private long totalSize = 0;
	private int mode = 101;
	private float initialProgress = 0;
	/**
	 * Reads handler only when an animation ends, by which time the handler field declared below
	 * has been assigned.
	 */
	private AnimationListener animationListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			handler.sendEmptyMessageDelayed(MSG_CABOPEN, CAB_OPEN_DELAY_MILSEC);
		}
	};

	private View backButton = null;
	private TextView titleView = null;
	private TextView tipsView = null;
	private View okButton = null;
	private RubbishCleanProgressView progressView = null;

	private boolean stopRequested = false;
	private static final int CAB_OPEN_DELAY_MILSEC = 400;

	private static final int MSG_LEVEL_BEGIN = 100;
	private static final int MSG_PROGRESS_SMOOTH = 101;
	private static final int MSG_PROGRESS_SMOOTH_FOR_FINISH = 102;
	private static final int MSG_FORCE_STOP_CLEAN = 103;
	private static final int MSG_FORCE_CLEAN_AT_LEVEL = 104;
	private static final int MSG_PROGRESS_ANIM_FINISH = 106;
	private static final int MSG_WAIT_FOR_START = 107;
	private static final int MSG_CABOPEN = 108;
	private static final int MSG_PROGRESS_DELAY_ANIM_FINISH = 105;

	private float progress = 0;
	private MaskProgressView.LinearProgress progLinear = new MaskProgressView.LinearProgress();
	private MaskProgressView.SplineProgress progSpline = null;
	private boolean animating = false;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every queued message is ignored once the subclass reports inactive, so pending ticks
			// stop by themselves after the screen closes.
			if (!isActive()) {
				return;
			}
			switch (msg.what) {
			case MSG_LEVEL_BEGIN:
				// Linear duration is 3000 ms, or 15000 ms in mode 100; the 14990 ms fallback
				// finishes the progress just before the longer run would reach 1.0.
				long totalTime = 3000;
				if (mode == 100) {
					totalTime = 15000;
				}
				progLinear.setDuration(totalTime);
				progLinear.start();
				if (stopRequested) {
					obtainMessage(MSG_PROGRESS_SMOOTH_FOR_FINISH).sendToTarget();
				} else {
					obtainMessage(MSG_PROGRESS_SMOOTH).sendToTarget();
				}
				sendEmptyMessageDelayed(MSG_FORCE_CLEAN_AT_LEVEL, 14990);
				break;
			case MSG_PROGRESS_SMOOTH:
				// Runs only when no other tick is queued, so duplicate ticks collapse into one 30
				// ms chain.
				if (!hasMessages(MSG_PROGRESS_SMOOTH)) {
					if (stopRequested) {
						break;
					}
					progress = progLinear.getProgress();
					updateProgressText();
					if (progress >= 1.0f) {
						sendEmptyMessage(MSG_PROGRESS_ANIM_FINISH);
					} else {
						sendEmptyMessageDelayed(MSG_PROGRESS_SMOOTH, 30);
					}
				}
				break;
			case MSG_PROGRESS_SMOOTH_FOR_FINISH:
				if (!hasMessages(MSG_PROGRESS_SMOOTH_FOR_FINISH) && stopRequested) {
					removeMessages(MSG_PROGRESS_SMOOTH);
					// The spline is built once, starting from the current progress so the bar
					// continues without a jump, and it lasts 2000 ms.
					if (progSpline == null) {
						progSpline = new MaskProgressView.SplineProgress();
						progSpline.setDuration(2000L);
						progSpline.setStartProgress(progress);
						progSpline.start();
					}
					progress = progSpline.getProgress();
					updateProgressText();
					if (progress >= 1.0f) {
						sendEmptyMessage(MSG_PROGRESS_ANIM_FINISH);
					} else {
						sendEmptyMessageDelayed(MSG_PROGRESS_SMOOTH_FOR_FINISH, 30);
					}
				}
				break;
			case MSG_FORCE_STOP_CLEAN:
				// Cancels the linear chain and the fallback before switching to the spline finish.
				removeMessages(MSG_PROGRESS_SMOOTH);
				removeMessages(MSG_FORCE_CLEAN_AT_LEVEL);
				stopRequested = true;
				sendEmptyMessage(MSG_PROGRESS_SMOOTH_FOR_FINISH);
				break;
			case MSG_FORCE_CLEAN_AT_LEVEL:
			case MSG_PROGRESS_ANIM_FINISH:
				progressView.finishProgress(CleanProgressController.this);
				removeMessages(MSG_PROGRESS_SMOOTH);
				break;
			case MSG_PROGRESS_DELAY_ANIM_FINISH:
				// animating keeps the finish animation from starting twice when this message is
				// posted again.
				if (animating || !isActive()) {
					return;
				}
				animating = true;
				progressView.playFinishAnimation(animationListener);
				break;
			case MSG_WAIT_FOR_START:
				startIdleTimer();
				break;
			case MSG_CABOPEN:
				finish(true);
			}
		}
	};

	private View view = null;
	private View cabContainer = null;

	private long pendingSize = 0;

	public CleanProgressController(Context context, long checked,
			long pending, int mode) {
		this.context = context;
		checkedSize = checked;
		// totalSize is the sum of both amounts; the displayed text uses checkedSize and
		// pendingSize separately.
		totalSize = checked + pending;
		pendingSize = pending;
		this.mode = mode;
		initViews();
	}

	/**
	 * start playing animation, run on UI thread
	 */
	@Override
	public void startAnimation() {
		// Posting instead of calling keeps the animation start on the main thread and under the
		// same isActive and animating checks.
		handler.sendEmptyMessage(MSG_PROGRESS_DELAY_ANIM_FINISH);
	}

	private void updateProgressText() {
		// Example: checked 10 MB, pending 20 MB and progress 0.5 give 20 MB passed to formatSize.
		float progressSize = progress * pendingSize;
		float finishedSize = (float) checkedSize + progressSize;
		String text = SizeFormatter.formatSize((long) finishedSize);
		titleView.setText(text);
		tipsView.setVisibility(View.VISIBLE);
	}

	public View getView() {
		return view;
	}

	private void initViews() {
		view = LayoutInflater.from(context).inflate(JunkCleanerResourceIds.LayoutIds.rubbish_clean_progress, null, false);

		cabContainer = view.findViewById(JunkCleanerResourceIds.ViewIds.cab_container);

		int mode = this.mode;
		this.prepareLayout();

		titleView = (TextView) view.findViewById(JunkCleanerResourceIds.ViewIds.junk_clean_title);
		tipsView = (TextView) view.findViewById(JunkCleanerResourceIds.ViewIds.junk_clean_tips);
		okButton = view.findViewById(JunkCleanerResourceIds.ViewIds.junk_ok);
		progressView = (RubbishCleanProgressView) view.findViewById(JunkCleanerResourceIds.ViewIds.progress);
		backButton = view.findViewById(JunkCleanerResourceIds.ViewIds.back);
		backButton.setOnClickListener(this);
		// With pending bytes the linear run starts at once and the idle timer starts after 50 ms;
		// the cab opens now only if some bytes are already checked.
		if (pendingSize > 0) {
			initialProgress = 0.0f;
			handler.sendEmptyMessageDelayed(MSG_WAIT_FOR_START, 50);
			handler.obtainMessage(MSG_LEVEL_BEGIN).sendToTarget();
			if (checkedSize > 0) {
				setCabOpen(true);
			}
			progressView.showProgress(true);
		} else {
			initialProgress = 0.2f;
			progressView.showProgress(false);
			handler.sendEmptyMessageDelayed(MSG_PROGRESS_DELAY_ANIM_FINISH, 0);
		}
		updateTitle();
	}

	public void setCabOpen(boolean isOpen) {
		if (progressView != null) {
			progressView.setIsCabOpen(isOpen);
		}
	}

	private void updateTitle() {
		if (pendingSize > 0) {
			String title = SizeFormatter.formatSize(0L);

			titleView.setText(title);
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
			titleView.setText(JunkCleanerResourceIds.UiStringIds.junk_clean_complete);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackClicked();
		}
	}

	public void onBackClicked() {
		finish(true);
	}
}
