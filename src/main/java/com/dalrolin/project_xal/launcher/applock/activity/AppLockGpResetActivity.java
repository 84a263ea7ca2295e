/*
 * A screen for choosing a recovery question and answer. The question comes from a resource string
 * array shown in a LockSpinner, and the answer is typed into a text field. The start methods pass
 * a source type and an optional next activity as extras. loadIntentData uses them to show or hide
 * the step indicator and to set up the layout for the stored recovery type. On Next, a non-empty
 * question and trimmed answer are saved through RecoveryHelper, the password is marked set and
 * RESULT_OK is set. proceed then opens the next activity, or shows a toast when the question or
 * answer has changed.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.applock.widget.LockSpinner;
import com.dalrolin.project_xal.launcher.applock.widget.StepNumberView;

import app.launcher.AppLockGuard;
import app.launcher.ScreenUtils;
import app.launcher.RecoveryHelper;
import app.launcher.TrackingDialogHelper;
import app.launcher.AppLockReporter;
import app.launcher.MessageHelper;

/**
 * The savedRecoveryType and savedAnswer fields hold the question and answer stored before the
 * current Next tap, so proceed can tell whether anything changed.
 */
public class AppLockGpResetActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleText;
    private StepNumberView stepOne;
    private StepNumberView stepTwo;
    private StepNumberView stepThree;
    private View stepContainer;
    private LinearLayout container;
    private TextView descriptionText;
    private EditText answerInput;
    private View questionLayout;
    private View answerLayout;
    private LockSpinner spinner;
    /**
     * selectedIndex starts at the int default of 0, so the first array entry is preselected and
     * selectedQuestion begins non-empty.
     */
    private int selectedIndex;
    private String[] options;
    private TextView hintText;
    private View spinnerLayout;

    private String savedRecoveryType = "";
    private String savedAnswer = "";
    private String recoveryType;
    private String selectedQuestion = "";
    private String answer = "";

    private int sourceType;
    private String nextPackageName;
    private String nextClassName;

    /**
     * Sends the same three extras as start; the only difference is that the caller receives the
     * RESULT_OK set in onClick under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, int sourceType, String nextPackageName, String nextClassName) {
        Intent intent = new Intent(activity, AppLockGpResetActivity.class);
        intent.putExtra("source", sourceType);
        intent.putExtra("mNextActPackageName", nextPackageName);
        intent.putExtra("mNextActClassName", nextClassName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int sourceType, String nextPackageName, String nextClassName) {
        Intent intent = new Intent(activity, AppLockGpResetActivity.class);
        intent.putExtra("source", sourceType);
        intent.putExtra("mNextActPackageName", nextPackageName);
        intent.putExtra("mNextActClassName", nextClassName);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_gp_reset);
        initViews();
        loadIntentData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.applock_title_text);
        container = (LinearLayout) findViewById(R.id.applock_showcase_container);
        spinner = (LockSpinner) findViewById(R.id.applock_recovery_question);
        spinnerLayout = findViewById(R.id.applock_recovery_question_parent);
        answerInput = (EditText) findViewById(R.id.applock_recovery_answer);
        stepOne = (StepNumberView) findViewById(R.id.applock_guide_step_1_view);
        stepTwo = (StepNumberView) findViewById(R.id.applock_guide_step_2_view);
        stepThree = (StepNumberView) findViewById(R.id.applock_guide_step_3_view);
        stepThree.setAlpha(0.5f);
        stepContainer = findViewById(R.id.applock_guide_step_container);
        descriptionText = (TextView) findViewById(R.id.applock_question_description_text);
        questionLayout = findViewById(R.id.ln_applock_question);
        answerLayout = findViewById(R.id.ln_applock_answer);
        hintText = (TextView) findViewById(R.id.applock_hint_for_recovery);

        spinner.setOnClickListener(this);
        options = getResources().getStringArray(R.array.applock_list_question);
        selectedQuestion = options[selectedIndex];
        spinner.setSpinnerTitle(options[selectedIndex]);
        // Registers the option list and its item listener. Picking an item updates the index, the
        // stored question and the title together, then closes the popup.
        spinner.showPopup(R.array.applock_list_question, selectedIndex,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedIndex = position;
                        selectedQuestion = options[position];
                        spinner.dismissPopup();
                        spinner.setSpinnerTitle(options[selectedIndex]);
                    }
                });

        View actionNext = findViewById(R.id.applock_create_next_action);
        actionNext.setOnClickListener(this);
        View actionBack = findViewById(R.id.applock_create_back_action);
        actionBack.setOnClickListener(this);

        // Every non-EditText view under the root hides the keyboard when touched; edit fields are
        // left alone so they can still open it.
        setOnTouchListenerForAllViews(findViewById(R.id.applock_reset_root_view));
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // Source 2 is the default when the extra is absent. It hides the step indicator; any other
        // value keeps the steps and sets the secret-question title.
        sourceType = intent.getIntExtra("source", 2);
        nextPackageName = intent.getStringExtra("mNextActPackageName");
        nextClassName = intent.getStringExtra("mNextActClassName");
        if (sourceType == 2) {
            stepContainer.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.applock_title_secret_question));
        }

        stepOne.showIcon(false);
        stepTwo.showIcon(false);
        stepThree.showNumber("3", false);

        // This sets all three steps fully opaque, including the third step that initViews dimmed
        // to 0.5.
        stepOne.setAlpha(1f);
        stepTwo.setAlpha(1f);
        stepThree.setAlpha(1f);

        // Only the stored type chooses the layout; recoveryType is set only inside
        // applyRecoveryType's question case.
        String lastRecoveryType = RecoveryHelper.getQuestionRecoveryType(getApplicationContext());
        applyRecoveryType(lastRecoveryType);
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackingDialogHelper.hideKeyboard(AppLockGpResetActivity.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.applock_recovery_question) {
            spinner.showPopupAt(selectedIndex);
        } else if (id == R.id.applock_create_next_action) {
            if (recoveryType.equals("recovery_type_question")) {
                // The old question and answer are read before being overwritten, so proceed can
                // compare them with the new input.
                savedRecoveryType = RecoveryHelper.getRecoveryQuestion(getApplicationContext());
                savedAnswer = RecoveryHelper.getRecoveryAnswer(getApplicationContext());
                // Trimming makes an all-space answer count as empty and show the fill-in hint.
                answer = answerInput.getText().toString().trim();
                if (!TextUtils.isEmpty(selectedQuestion) && !TextUtils.isEmpty(answer)) {
                    RecoveryHelper.setRecoveryQuestion(getApplicationContext(), selectedQuestion);
                    RecoveryHelper.setRecoveryAnswer(getApplicationContext(), answer);
                    AppLockPasswordInitActivity.markPasswordSet(this);
                    // The result is set before finish so a startForResult caller gets RESULT_OK.
                    setResult(RESULT_OK);
                    proceed(recoveryType);
                    RecoveryHelper.setRecoveryType(getApplicationContext(), recoveryType);
                    finish();

                    // This runs after finish(), which does not stop the method. The state is
                    // reported only for source type 1.
                    if (1 == sourceType) {
                        AppLockReporter.reportAppLockState("", String.valueOf(true));
                    }
                } else if (TextUtils.isEmpty(selectedQuestion)) {
                    showToast(AppLockGpResetActivity.this, getResources().getString(R.string.applock_hint_secret_question_empty));
                } else {
                    showToast(AppLockGpResetActivity.this, getResources().getString(R.string.applock_hint_fill_in_recovery_answer));
                }
            }
        } else if (id == R.id.applock_create_back_action) {
            finish();
        }
    }

    /**
     * When both next-activity names are present, this shows a success toast, marks the lock active
     * and opens that activity, then returns with no change check. Otherwise a reset-success toast
     * is shown only when the question or answer differs from the stored one.
     */
    private void proceed(String recoveryType) {
        if (!TextUtils.isEmpty(nextPackageName) && !TextUtils.isEmpty(nextClassName)) {
            showToast(AppLockGpResetActivity.this, getResources().getString(R.string.applock_toast_auth_success));
            try {
                // Any exception here is swallowed, so the next screen still opens.
                AppLockGuard.markLockActive();
            } catch (Exception e) {
            }
            // The permission guide is opened through its own starter; any other class is started
            // by explicit component name.
            if (AppLockPermissionGuideActivity.class.getName().equals(nextClassName)) {
                AppLockPermissionGuideActivity.startGuide(AppLockGpResetActivity.this, false);
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(nextPackageName, nextClassName));
                startActivity(intent);
            }
            return;
        }

        // Only notify when the stored question or answer has changed
        if (savedRecoveryType == null || savedRecoveryType.compareTo(selectedQuestion) == 0) {
            if (savedAnswer == null || savedAnswer.compareTo(answer) == 0) {
                return;
            }
        }

        showToast(AppLockGpResetActivity.this, getResources().getString(R.string.applock_toast_reset_success));
    }

    private void applyRecoveryType(String proposeRecoveryType) {
        // The casts below need the container, spinner layout and hint text to sit in LinearLayout
        // parents; otherwise they throw ClassCastException.
        final int dp20 = getResources().getDimensionPixelSize(R.dimen.s10_applock_size_20dp);

        switch (proposeRecoveryType) {
            case "recovery_type_question":
                recoveryType = "recovery_type_question";
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
                int padding = ScreenUtils.dpToPx(getApplicationContext(), 35);
                // The container gets 35 dp side margins and a 20 dp top margin; the spinner below
                // gets 30 dp and the hint 35 dp side margins only.
                params.setMargins(padding, dp20, padding, 0);
                container.setLayoutParams(params);
                LinearLayout.LayoutParams spinnerLayoutParams = (LinearLayout.LayoutParams) spinnerLayout.getLayoutParams();
                int spinnerTopMargin = ScreenUtils.dpToPx(getApplicationContext(), 30);
                spinnerLayoutParams.setMargins(spinnerTopMargin, 0, spinnerTopMargin, 0);
                spinnerLayout.setLayoutParams(spinnerLayoutParams);
                LinearLayout.LayoutParams hintTextLayoutParams = (LinearLayout.LayoutParams) hintText.getLayoutParams();
                int hintTextTopMargin = ScreenUtils.dpToPx(getApplicationContext(), 35);
                hintTextLayoutParams.setMargins(hintTextTopMargin, 0, hintTextTopMargin, 0);
                hintText.setLayoutParams(hintTextLayoutParams);
                descriptionText.setText(getString(R.string.applock_recovery_explain_secret));
                this.questionLayout.setVisibility(View.VISIBLE);
                this.answerLayout.setVisibility(View.VISIBLE);
                // The hint string carries HTML markup, which fromHtml turns into styled text.
                hintText.setText(Html.fromHtml(getString(R.string.applock_recovery_hint)));
                break;
        }
    }

    private void showToast(Activity activity, String msg) {
        MessageHelper.show(activity, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same depth-first walk as the touch setup in the verify screen, but it calls
     * TrackingDialogHelper.hideKeyboard. Returning false keeps each view's own click handling.
     */
    public void setOnTouchListenerForAllViews(View rootView) {
        if (!(rootView instanceof EditText)) {
            rootView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    TrackingDialogHelper.hideKeyboard(AppLockGpResetActivity.this);
                    return false;
                }
            });
        }

        if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                View innerView = ((ViewGroup) rootView).getChildAt(i);
                setOnTouchListenerForAllViews(innerView);
            }
        }
    }
}
