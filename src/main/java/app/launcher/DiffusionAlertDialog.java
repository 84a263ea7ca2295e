/*
 * Shows a centered single-button alert with an icon and message, whose background can play a
 * diffusion animation. The constructor sets the window animation and size first, then binds the
 * views and hides the close control until a close listener is set. Callers opt into the animation
 * with enableDiffusion before the dialog is shown. Attaching to a window starts the animation
 * after a delay, and detaching stops it.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.widget.DiffusionBgLayout;

public class DiffusionAlertDialog extends Dialog {

    private ImageView iconView;
    private TextView messageView;
    private TextView buttonView;
    private DiffusionBgLayout diffusionLayout;
    private View buttonContainer;
    /**
     * This flag is read only when the delayed start runs, so it still takes effect if it is set
     * after show but before the delay ends.
     */
    private boolean diffusionEnabled;

    public DiffusionAlertDialog(Context context) {
        super(context, R.style.Theme_Xallauncher_HeadlinePopupDialog);
        setContentView(R.layout.dialog_diffusion_alert);
        setCancelable(true);
        configureWindow();
        bindViews();
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.dialog_title_icon);
        messageView = (TextView) findViewById(R.id.dialog_message);
        buttonView = (TextView) findViewById(R.id.dialog_iunderstand);
        diffusionLayout = (DiffusionBgLayout) findViewById(R.id.dialog_diffusion_bg);
        buttonContainer = findViewById(R.id.dialog_leftactiontext);
        // The close control stays hidden by default, and only setCloseListener reveals it.
        buttonContainer.setVisibility(View.GONE);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setButton(CharSequence text, View.OnClickListener listener) {
        buttonView.setText(text);
        buttonView.setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        buttonContainer.setVisibility(View.VISIBLE);
        buttonContainer.setOnClickListener(listener);
    }

    private void configureWindow() {
        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setWindowAnimations(R.style.CommonPopupDialogAnimation);
        window.setGravity(Gravity.CENTER);
        Context context = getContext();
        // A total of 72dp is taken off the screen width. For example, if 72dp converts to 216px, a
        // 1080px-wide screen gives an 864px-wide dialog.
        int margin = DensityUtils.dpToPx(context, 72f);
        Point screenSize = DensityUtils.getScreenSize(context);
        window.setLayout(screenSize.x - margin, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void enableDiffusion() {
        diffusionEnabled = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag and the view are checked inside the runnable, when it runs 800 ms after attach,
        // not at the moment of attach.
        diffusionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (diffusionEnabled && null != diffusionLayout) {
                    diffusionLayout.startDiffusion(2);
                }
            }
        }, 800);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != diffusionLayout) {
            diffusionLayout.stopDiffusion();
        }
    }
}
