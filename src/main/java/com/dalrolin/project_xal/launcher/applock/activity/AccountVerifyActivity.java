/*
 * A screen where the user answers the stored recovery question so they can reset the app lock
 * password. onCreate reads the extras and builds the question UI. A tap on Verify checks the
 * answer through InputDialogHelper. A correct answer shows a toast, opens the password-init screen
 * and finishes this one. A wrong answer shows an error text with a shake animation. Touching any
 * non-input view hides the soft keyboard, and the keyboard is also hidden on stop.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.RecoveryHelper;
import app.launcher.InputDialogHelper;
import app.launcher.TrackingDialogHelper;
import app.launcher.MessageHelper;

public class AccountVerifyActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout mContainer;
    private TextView mTvTitle;
    private RelativeLayout mVerifyByQuestionLayout;
    private TextView mTvQuestion;
    private EditText mEtQuestionAnswer;
    private TextView mTvVerify;
    private ImageView mIvBack;
    private TextView mError;
    private String mGpResetEmail;
    private String packageName;
    private boolean mAnimating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify);
        Intent intent = getIntent();
        mGpResetEmail = intent.getStringExtra("gp_reset_email");
        packageName = intent.getStringExtra("package_name");
        setupViews("recovery_type_question");
    }

    /**
     * Wires the back button and the keyboard-hiding touch listeners for every type. The question
     * views are looked up and filled only for "recovery_type_question", which is the only value
     * onCreate passes.
     */
    private void setupViews(String proposeResotreType) {
        mContainer = findViewById(R.id.llContainer);
        mTvTitle = findViewById(R.id.tv_activity_title);
        mIvBack = findViewById(R.id.iv_left_btn);
        mIvBack.setOnClickListener(this);
        setTouchListenersRecursive(mContainer);

        // Any other type returns here, leaving the question fields null, so onClick's verify
        // branch relies on this type having been used.
        if (!proposeResotreType.equals("recovery_type_question")) {
            return;
        }

        mVerifyByQuestionLayout = findViewById(R.id.rlVerifyByQuestionParent);
        mTvQuestion = findViewById(R.id.tvVerifyByQuestionQuestion);
        mEtQuestionAnswer = findViewById(R.id.etVerifyByQuestionAnswer);
        mTvVerify = findViewById(R.id.tvVerifyByQuestionVerify);
        mError = findViewById(R.id.tvErrorHintVerify);
        mTvTitle.setText(getString(R.string.applock_title_verify_recovery_question));
        mTvQuestion.setText(RecoveryHelper.getRecoveryQuestion(getApplicationContext()));
        mVerifyByQuestionLayout.setVisibility(View.VISIBLE);

        mTvVerify.setOnClickListener(this);

        // Asks for the soft keyboard to show when the window gains focus, so the user can type the
        // answer at once.
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Both branches finish this screen; only the success branch calls finish directly instead of
     * going through closeActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            finish();
        } else {
            closeActivity();
        }
    }

    /**
     * Starts the init screen with request code 2, then finishes this activity right away.
     */
    private void openPasswordInit() {
        AppLockPasswordInitActivity.startInitForResult(this, Activity.RESULT_OK, 2);
        finish();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackingDialogHelper.hideKeyboard(AccountVerifyActivity.this);
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Walks the view tree depth-first. Each non-EditText view gets a listener that hides the
     * keyboard, which replaces any touch listener the view already had. EditTexts are skipped so
     * tapping one can still bring the keyboard up.
     */
    private void setTouchListenersRecursive(View rootView) {
        if (!(rootView instanceof EditText)) {
            rootView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(AccountVerifyActivity.this);
                    // Returning false leaves the touch unconsumed, so the view's normal click
                    // handling still runs.
                    return false;
                }
            });
        }

        if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                View innerView = ((ViewGroup) rootView).getChildAt(i);
                setTouchListenersRecursive(innerView);
            }
        }
    }

    private void showError(String error) {
        mError.setVisibility(View.VISIBLE);
        mError.setText(error);
        doErrorAnim(mError);
    }

    /**
     * 错误动画
     */
    public void doErrorAnim(View view) {
        // The flag drops repeat requests while a shake is running. It is cleared only in
        // onAnimationEnd, so taps during the 600 ms run add no second animator.
        if (mAnimating) {
            return;
        }
        mAnimating = true;
        // Eleven horizontal offsets of shrinking size (20, 10, 5, 3 px each way) end at 0, so the
        // view comes back to its resting place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_X, 0f, 20f, -20f, 20f, -20f, 10f, -10f, 5f,
                -5f, 3f, -3f, 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnimating = false;
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.iv_left_btn) {
            closeActivity();
        } else if (id == R.id.tvVerifyByQuestionVerify) {
            String ans = mEtQuestionAnswer.getText().toString();

            // The raw text is checked as typed, without trimming.
            boolean sucess = InputDialogHelper.checkRecoveryAnswer(getApplicationContext(), ans);

            if (sucess) {
                MessageHelper.show(this, getString(R.string.applock_toast_verify_correct) + ". " + getString(R.string.applock_toast_reset_passwd) + ".");
                openPasswordInit();
            } else {
                // The error depends on the input: empty gets a fill-in hint and keeps the field; a
                // non-empty wrong answer gets the wrong-answer message and clears the field.
                if (TextUtils.isEmpty(ans)) {
                    showError(getString(R.string.applock_hint_fill_in_recovery_answer));
                } else {
                    showError(getString(R.string.applock_err_wrong_answer));
                    mEtQuestionAnswer.setText("");
                }
            }
        }
    }
}
