/*
 * Shows a prompt offering to set a lock password, with a diffusion animation in the background
 * while the dialog is visible. The constructor fills in the image, title, body and button text and
 * wires both buttons to onClick. LeaveGuideHelper shows the dialog and then sizes it with
 * applyDialogLayout.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.dalrolin.project_xal.launcher.widget.DiffusionBgLayout;

public class LeaveGuideDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DiffusionBgLayout bgLayout;

    public LeaveGuideDialog(Context context) {
        super(context, R.style.base_alert_dialog_theme);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_leave_guide);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageDrawable(context.getResources().getDrawable(
                R.drawable.ic_applock));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(context.getResources().getText(R.string.txt_hold_password));

        TextView content = (TextView) findViewById(R.id.content);
        content.setText(context.getResources().getText(R.string.txt_hold_password_tips));

        int holdPasswordId = R.id.txt_hold_password;
        TextView holdPassword = (TextView) findViewById(holdPasswordId);
        holdPassword.setText(context.getResources().getText(R.string.app_hold_password_exit_btn));
        holdPassword.setOnClickListener(this);

        findViewById(R.id.txt_other_ways).setOnClickListener(this);

        bgLayout = (DiffusionBgLayout) findViewById(R.id.layout_bg);

        holdPassword.setOnClickListener(this);

        // Touches outside the dialog are ignored. Back cancels it, and cancelling stops the
        // background animation.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (bgLayout != null) {
                    bgLayout.stopDiffusion();
                }
            }
        });
        // Starts the diffusion once the window is showing; the -1 argument is passed unchanged to
        // DiffusionBgLayout.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (bgLayout != null) {
                    bgLayout.startDiffusion(-1);
                }
            }
        });
    }

    /**
     * Centers the window and sets its width to 80 percent of the screen width, e.g. a 1080 px
     * screen gives 864 px, while the height wraps the content. Does nothing if the dialog has no
     * window.
     */
    public static void applyDialogLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            Point point = ScreenUtils.getScreenSize(dialog.getContext());
            attrs.width = (int) (point.x * 0.8f);
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
    }

    @Override
    public void onClick(View v) {
        // The password button opens AppLockPasswordActivity with the source desktop_dialogue and
        // then dismisses. The other button only dismisses.
        switch (v.getId()) {
            case R.id.txt_hold_password:
                AppLockPasswordActivity.launch(context, "desktop_dialogue");
                DialogUtils.dismissSafely(this);
                break;
            case R.id.txt_other_ways:
                DialogUtils.dismissSafely(this);
                break;
        }
    }
}
