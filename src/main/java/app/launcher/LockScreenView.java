/*
 * A full-screen app-lock view that inflates its layout and checks a drawn pattern or typed PIN
 * against LockSettings. It reports success, mode switches, key presses and the more button to an
 * UnlockListener. A wrong entry goes through onWrongPassword, which counts failures, shows how
 * many tries remain and schedules delayed resets. All delayed UI work runs through a main-looper
 * UnlockHandler keyed by the MSG_ constants. syncLockMode runs on clicks, key events, touch-downs
 * and completed entries, and sends an action_change_applock broadcast that the attached view's
 * receiver turns into onModeChanged calls. Callers set the package, icon, app name and password
 * type after construction.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.applock.widget.AppLockCountDownView;
import com.dalrolin.project_xal.launcher.applock.widget.MaterialLockView;
import com.dalrolin.project_xal.launcher.applock.widget.PasswordRelative;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class LockScreenView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Set true after a matching entry and false after a mismatch, so it reflects only the most
	 * recent completed attempt.
	 */
	private boolean unlockSucceeded = false;
	private Context context;
	private ViewGroup containerView;
	private RelativeLayout contentLayout;
	private View backgroundLayout;//最底层的背景图
	private View anchorView;//锚点
	private FrameLayout frameContainer;
	private UnlockListener unlockListener;
	private View headerView;
	private View spacerView;
	private ImageView moreButton;
	private TextView errorText;
	private MaterialLockView patternView;
	private PasswordRelative passwordView;
	private AppLockCountDownView countDownView;
	
	private ImageView largeIcon;
	private TextView largeAppName;
	private ImageView smallIcon;
	private TextView smallAppName;
	private boolean useLargeLayout;
	public static boolean sLocked;
	/**
	 * 0 selects the pattern view and 1 the PIN view; resetActiveLock uses it to decide which input
	 * to clear.
	 */
	private int passwordType = 0;
	/**
	 * Failures since the last reset; it drives the error text and the countdown, and is zeroed by
	 * the countdown finishing, clearCountDown and resetErrors.
	 */
	private int failedAttempts;
	/**
	 * Unlike failedAttempts, only resetErrors clears this, so it keeps counting across countdowns.
	 */
	private int totalErrors;
	
	private static final int[] PALETTE = {
            -65536, -16776961, -16711936, -256
    };
	/**
	 * Set from the constructor; compared with the broadcast extra in modeReceiver and mapped to a
	 * stored mode in syncLockMode.
	 */
	private int lockMode = 1;

    /**
     * Built at field initialisation, so it already exists when the constructor's initViews wires
     * listeners that post to it.
     */
    private Handler handler = new UnlockHandler(this);
	
	private String pkgName = null;

	
    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if ("action_change_applock".equals(intent.getAction())){
				if (unlockListener != null) {
					int mode = intent.getIntExtra("mode", -1);
					// The sender puts its own lockMode in the extra, so a view ignores its own
					// broadcast and only views with a different lockMode forward the change.
					if (mode != lockMode) {
						unlockListener.onModeChanged(mode);
					}
				}
			}
			return;
		}
	};
    /**
     * Guards against registering twice or unregistering a receiver that was never registered when
     * attach and detach repeat.
     */
    private boolean receiverRegistered = false;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (anchorView != null && contentLayout != null) {
                anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    /**
     * lockMode must be stored before initViews, because listeners wired there call syncLockMode,
     * which reads it.
     */
    public LockScreenView(Context context, int lockMode) {
        super(context);
        this.lockMode = lockMode;
        initViews(context);
    }

    /**
     * Any passwordType other than 0 or 1 clears nothing.
     */
    private void resetActiveLock() {
        switch (passwordType) {
            case 0:
                resetPattern();
	            break;
            case 1:
                resetPassword();
                break;
        }
    }

    private void resetPattern() {
		if (patternView != null)
		{
			patternView.clearPattern();
		}
	}

	private void resetPassword() {
		if (passwordView != null)
		{
			passwordView.clearInput();
		}
	}

    private void setPointsVisibility(boolean visible) {
        if (passwordView != null)
        {
            passwordView.setPointsVisible(visible);
        }
    }

	private void initViews(Context viewContext)
	{
		context = viewContext;			
	    inflate(viewContext, R.layout.app_lock_layout, this);
		backgroundLayout = findViewById(R.id.bg_layout);
		headerView = findViewById(R.id.lock_app_info_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.remove_top_margin_layout);
		moreButton = ((ImageView) findViewById(R.id.change_btn));
		patternView = ((MaterialLockView) findViewById(R.id.pattern_view));
		passwordView = ((PasswordRelative) findViewById(R.id.password_view));
		countDownView = ((AppLockCountDownView) findViewById(R.id.error_layout));


		spacerView = findViewById(R.id.spaceView);
		smallIcon = ((ImageView) findViewById(R.id.app_icon));
		smallAppName = ((TextView) findViewById(R.id.app_name));
		
		errorText = ((TextView) findViewById(R.id.error_text));

		frameContainer = ((FrameLayout) findViewById(R.id.frame_container));		

		largeIcon = ((ImageView) findViewById(R.id.app_icon_large));
		largeAppName = ((TextView) findViewById(R.id.app_name_large));


		containerView = ((ViewGroup) findViewById(R.id.container));
		
		// The stealth flag is passed inverted, matching setStealthMode.
		patternView.setInStealthMode(!LockSettings.isStealthMode());
		patternView.setTactileFeedbackEnabled(LockSettings.isVibrateEnabled());
		moreButton.setOnClickListener(this);


		
		patternView.setOnPatternListener(new MaterialLockView.OnPatternListener()
		{
			@Override
			public void onPatternStart()
			{
                // Cancels a pending delayed reset so a new pattern being drawn is not wiped
                // mid-stroke by an earlier failure's timer.
                handler.removeMessages(MSG_RESET);
			}

			@Override
			public void onPatternDetected(List<MaterialLockView.Cell> cellList, String pattern)
			{
                syncLockMode();
				// A match resets the input, notifies the listener, then shows the relock reminder
				// for pkgName, which is null until setPkgName is called.
				if (LockSettings.isTempPasswordMatch(pattern))
				{
					resetActiveLock();
					if (unlockListener != null)
                    {
                        unlockListener.onUnlocked();
                    }
					LockReminder.showRelockReminder(context, pkgName);
                    unlockSucceeded = true;
				} else {
					unlockSucceeded = false;
					patternView.showWrongPattern();
					onWrongPassword();
				}
			}

		});

		// Clearing the PIN cancels the pending reset and immediately hides the error text;
		// MSG_ERROR_CLEAR also shows the points, and MSG_SHOW_POINTS carries a Boolean true to do
		// so again.
		passwordView.setOnPassInputLinstener(new PasswordRelative.InputListener()
		{

			@Override
			public void onInputCleared()
			{
				super.onInputCleared();
                handler.removeMessages(MSG_RESET);
                handler.removeMessages(MSG_ERROR_CLEAR);
                handler.sendEmptyMessage(MSG_ERROR_CLEAR);
                handler.removeMessages(MSG_SHOW_POINTS);
                handler.obtainMessage(MSG_SHOW_POINTS, true).sendToTarget();
			}

			@Override
			public void onInputComplete(String password)
			{
				super.onInputComplete(password);
                syncLockMode();
				if (LockSettings.isPasswordMatch(password))
				{
					resetActiveLock();
					if (unlockListener != null)
                    {
                        unlockListener.onUnlocked();
                    }
					LockReminder.showRelockReminder(context, pkgName);
                    unlockSucceeded = true;
				} else {
					unlockSucceeded = false;
					onWrongPassword();
				}
			}
		});

		// When the lockout countdown ends, the countdown hides and failedAttempts restarts at 0 so
		// the next failure shows the first try-again message again.
		countDownView.setCallback(new AppLockCountDownView.Callback(){
				@Override
				public void onFinish()
				{
					if (countDownView != null)
					{
						countDownView.setVisibility(GONE);
					}
					failedAttempts = 0;
				}
		});
        initState();
	}
	
	/**
	 * Pushes the content below the status bar by setting its top margin; it does nothing if the
	 * layout has no params yet.
	 */
	public void applyStatusBarMargin()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		if (params != null)
		{
			params.topMargin = getStatusBarHeight();
			contentLayout.setLayoutParams(params);
		}
	}
	
	private int getStatusBarHeight()
	{
		return TrackingDialogHelper.getStatusBarHeight(getContext());
	}

	/**
	 * Counts the failure, clears the PIN, schedules the input reset at 500 ms and hiding of the
	 * error at 2000 ms, shows the message and then updates the countdown.
	 */
	private void onWrongPassword()
	{
		failedAttempts++;
		int size = 5;
		totalErrors++;
		// Cleared in both modes, so a failed pattern also empties any PIN input.
		passwordView.clearInput();
		handler.removeMessages(MSG_RESET);
		handler.sendEmptyMessageDelayed(MSG_RESET, 500);
		handler.removeMessages(MSG_ERROR_CLEAR);
		handler.sendEmptyMessageDelayed(MSG_ERROR_CLEAR, 2000);
		if (errorText != null)
		{
			int strId = 0;
			int textColor = 0;
			// Failures 1 to 4 show the try-again text in red; the fifth and later show the
			// try-later text with color -1.
			switch (failedAttempts)
			{
				case 1:
					strId = R.string.applock_error_try_again;
					textColor = Color.parseColor("#ff5151");
					break;
				case 2:
					strId = R.string.applock_error_try_again;
					textColor = Color.parseColor("#ff5151");
					break;
				case 3:
					strId = R.string.applock_error_try_again;
					textColor = Color.parseColor("#ff5151");
					break;
				case 4:
					strId = R.string.applock_error_try_again;
					textColor = Color.parseColor("#ff5151");
					break;
				default:
					strId = R.string.applock_password_error_again_later;
					textColor = -1;
					break;
			}
			// Remaining tries are 5 minus failedAttempts: after the third failure the string gets
			// "2", after the fifth "0".
			String format = String.format(Locale.US, context.getString(strId), String.valueOf(size - failedAttempts));
			setErrorTextAndColor(format, textColor);
			ShakeAnimator.shake(errorText);
			passwordView.setPointsVisible(false);
		}
		// With failedAttempts at 5 or more, or a valid unlock record, the countdown becomes
		// visible and starts.
		updateCountDown();
	}

	private void setErrorTextAndColor(CharSequence text, int color)
	{
		if ((errorText == null) || (TextUtils.isEmpty(text))) {
			return;
		}
		errorText.setText(text);
		errorText.setTextColor(color);
		setViewVisibility(this.errorText, VISIBLE);
	}


	private void setViewVisibility(View view, int visibility) {
		if (view == null) {
			return;
		}
		view.setVisibility(visibility);
	}

	public View getBgLayout()
	{
		return backgroundLayout;
	}
	
	
	
	/**
	 * Both steps run through the handler, so they happen on the main looper after any messages
	 * already queued.
	 */
	public void refreshLock()
	{
        handler.removeMessages(MSG_RESET);
        handler.sendEmptyMessage(MSG_RESET);
		
        handler.removeMessages(MSG_CLEANUP_VIEWS);
        handler.sendEmptyMessage(MSG_CLEANUP_VIEWS);
	}

	/**
	 * useLargeLayout picks the large or small name view; the other is left unchanged.
	 */
	public void setAppNameText(String appName){
		if (useLargeLayout) {
			if (largeAppName != null) {
				largeAppName.setText(appName);
			}
		} else {
			if (smallAppName != null) {
				smallAppName.setText(appName);
			}
		}	
	}

	/**
	 * Falls back to the default icon when the package has none, then passes the package on to the
	 * countdown view.
	 */
	public void setIconImg(String pkgName){
		Drawable icon = AppInfoHelper.getAppIcon(context, pkgName);
		if(icon == null)
		{
			icon = AppInfoHelper.getDefaultIcon(context);
		}
		if(useLargeLayout)
		{
			if(largeIcon != null)
			{
				largeIcon.setImageDrawable(icon);
			}
		} else {

			if(smallIcon != null)
			{
				smallIcon.setImageDrawable(icon);
			}
		}

		setErrorViewIcon(pkgName);
	}





	public void updateCountDown()
	{
		// The countdown is hidden only when there is no valid unlock record and fewer than 5
		// failures; otherwise it is shown and restarted.
		if (!UnlockTimeRecord.isUnlockValid(context) && failedAttempts < 5) {
			countDownView.setVisibility(GONE);			
		} else {
			countDownView.setVisibility(VISIBLE);
			countDownView.start();
		}
	}

	/**
	 * Restores the error color but leaves the error text's visibility as it is.
	 */
	public void resetErrors()
	{
		failedAttempts = 0;
		totalErrors = 0;
		if (errorText != null)
		{
			errorText.setTextColor(-1);
		}
	}
	
	public void setErrorViewIcon(String pkgName){
		if (countDownView != null)
		{
			countDownView.setIcon(pkgName);
		}
	}

	public void setPkgName(String pkgName)
	{
		this.pkgName = pkgName;
	}

	

	/**
	 * Unlike stopCountDown, this also zeroes failedAttempts, so the next failure starts again at
	 * the first message.
	 */
	public void clearCountDown() {
		
		if (countDownView != null)
		{
			countDownView.cancel();
			failedAttempts = 0;
		}		
	}


	public void stopCountDown(){
		if (countDownView != null)
		{
			countDownView.cancel();		
		}	
	}

	/**
	 * 0 shows the pattern and 1 shows the PIN with points visible; other values store the type but
	 * change no visibility.
	 */
	public void setPasswordType(int type)	{
		passwordType = type;
		switch (passwordType)	{
			case 0:				
				this.patternView.setVisibility(View.VISIBLE);
				passwordView.setVisibility(GONE);					
				break;
			case 1:
				
				this.passwordView.setVisibility(View.VISIBLE);				
				passwordView.setPointsVisible(true);
				this.patternView.setVisibility(GONE);
				break;
			
		}
	}
	
	public View getMoreBtnView(){
		return moreButton;
	}
	
	public void setUnlockViewCallback(UnlockListener listener){
		unlockListener = listener;
	}

	public void setStealthMode(boolean stealthMode)
	{
		patternView.setInStealthMode(!stealthMode);
	}

	public void setVibrateMode(boolean vibrationFeedback)
	{
		patternView.setTactileFeedbackEnabled(vibrationFeedback);
	}

	@Override
	public void onClick(View view)
	{
        syncLockMode();
		int id = view.getId();
		if (id == R.id.change_btn)
		{
			if (unlockListener != null)
			{
				unlockListener.onMoreClicked();
			}
		}
	}

    /**
     * On key-up, BACK and MENU return the listener's result; with no listener the switch falls
     * through to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        syncLockMode();
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (unlockListener != null) {
                        return unlockListener.onBackPressed();
                    }
                case KeyEvent.KEYCODE_MENU:
                    if (unlockListener != null) {
                        return unlockListener.onMenuPressed();
                    }
                default:
                    return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The receiver is registered with the stored context and unregistered on detach, so it only
     * listens while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_change_applock");
            context.registerReceiver(modeReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            context.unregisterReceiver(modeReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            syncLockMode();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns false so the touched view still gets the event after the mode sync.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            syncLockMode();
        }
        return false;
    }

    // Stores the lock mode matching this view and tells other lock views about it
    private void syncLockMode() {
        // Compares the stored mode with the mapped value: lockMode 1 maps to 2, 2 maps to 1, and
        // any other value maps to 0.
        int mode = AppLockHelper.getLockMode(context);
        int newMode = 0;
        switch (lockMode) {
            case 1:
                newMode = 2;
                break;
            case 2:
                newMode = 1;
                break;
        }
        // Writes and broadcasts only when the stored value differs, so repeated touches do not
        // resend; the extra carries lockMode, not newMode.
        if (mode != newMode) {
            AppLockHelper.setLockMode(newMode);
            Intent intent = new Intent("action_change_applock");
            intent.putExtra("mode", lockMode);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Removes only the first child of containerView; failures during removal are swallowed so
     * cleanup carries on to the listener removal.
     */
    private void cleanupViews() {
        if (containerView == null) {
            return;
        }
        if (containerView.getChildCount() > 0) {
            if (containerView.getChildCount() > 0) {
                try {
                    containerView.removeView(containerView.getChildAt(0));
                } catch (Throwable e) {
                }
            }
        }
        if (contentLayout != null) {
            contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

	

	/**
	 * The count since the last resetErrors call.
	 */
	public final int getTotalErrorCount()
	{
		return totalErrors;
	}

    private void initState() {
    }

    private void clearState() {
    }

	/**
	 * onBackPressed and onMenuPressed return values become the result of dispatchKeyEvent, so true
	 * marks the key as handled.
	 */
	public interface UnlockListener {
        void onModeChanged(int mode);
        boolean onMenuPressed();
        boolean onBackPressed();
        void onMoreClicked();
        void onUnlocked();
    }

    private static final int MSG_RESET = 1;
    private static final int MSG_ERROR_CLEAR = 2;
    private static final int MSG_RESET_PASSWORD = 3;
    private static final int MSG_RESET_PATTERN = 4;
    private static final int MSG_SHOW_POINTS = 5;
    private static final int MSG_CLEANUP_VIEWS = 6;

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive; messages that
     * arrive after collection are dropped.
     */
    static class UnlockHandler extends Handler {

        private final WeakReference<LockScreenView> viewRef;

        UnlockHandler(LockScreenView view) {
            // Bound to the main looper, so the view methods it calls run on the UI thread
            // whichever thread posts.
            super(Looper.getMainLooper());
            viewRef = new WeakReference<LockScreenView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LockScreenView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RESET:
                    view.resetActiveLock();
                    break;
                case MSG_ERROR_CLEAR:
                    view.setViewVisibility(view.errorText, View.INVISIBLE);
                    view.setPointsVisibility(true);
                    break;
                case MSG_RESET_PASSWORD:
                    view.resetPassword();
                    break;
                case MSG_RESET_PATTERN:
                    view.resetPattern();
                    break;
                // The payload must be a Boolean; a message without one is ignored.
                case MSG_SHOW_POINTS:
                    if (msg.obj != null) {
                        view.setPointsVisibility((Boolean) msg.obj);
                    }
                    break;
                case MSG_CLEANUP_VIEWS:
                    view.cleanupViews();
                    view.clearState();
                    break;
            }
        }

    }
	
}
