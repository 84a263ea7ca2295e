/*
 * Shows a full-width confirm dialog at the bottom of the screen, with an icon, a message, a
 * primary text button and a secondary view, and optionally a diffusion background animation. The
 * dialog itself listens to clicks on both buttons. A click first dismisses the dialog, then passes
 * the click to the caller listener that matches the view id. Setters return the dialog so they can
 * be chained before show. enableDiffusion must be called before the delayed start after attach for
 * the animation to play.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.widget.DiffusionBgLayout;

public class DiffusionConfirmDialog extends Dialog implements View.OnClickListener {

    private ImageView iconView;
    private TextView messageView;
    private TextView primaryButton;
    private View secondaryButton;
    private DiffusionBgLayout diffusionLayout;

    /**
     * These listeners are stored rather than set on the views, so onClick can dismiss the dialog
     * before calling them. A null listener means the click only dismisses.
     */
    private View.OnClickListener primaryListener;
    private View.OnClickListener secondaryListener;
    private boolean diffusionEnabled;

    public DiffusionConfirmDialog(Context context) {
        super(context, R.style.Theme_Xallauncher_HeadlinePopupDialog);
        setContentView(R.layout.dialog_diffusion_confirm);

        iconView = (ImageView) findViewById(R.id.dialog_title_icon);
        messageView = (TextView) findViewById(R.id.dialog_message);
        primaryButton = (TextView) findViewById(R.id.dialog_iunderstand);
        secondaryButton = findViewById(R.id.dialog_leftactiontext);
        diffusionLayout = (DiffusionBgLayout) findViewById(R.id.dialog_diffusion_bg);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        setCancelable(true);
        applyWindowLayout();
    }

    public DiffusionConfirmDialog setMessageResource(int resId) {
        // Resolves the string through the context right away, then uses the same text path as
        // setMessage.
        return setMessage(getContext().getString(resId));
    }

    public DiffusionConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.CommonPopupDialogAnimation);
        // Bottom gravity with a match-parent width makes the dialog span the screen along its
        // lower edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public DiffusionConfirmDialog setIconResource(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    public DiffusionConfirmDialog setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        return this;
    }

    public DiffusionConfirmDialog setPrimaryButton(int resId, View.OnClickListener listener) {
        primaryListener = listener;
        primaryButton.setText(resId);
        return this;
    }

    public DiffusionConfirmDialog setPrimaryButton(String text, View.OnClickListener listener) {
        primaryListener = listener;
        primaryButton.setText(text);
        return this;
    }

    public DiffusionConfirmDialog setSecondaryButtonListener(View.OnClickListener listener) {
        secondaryListener = listener;
        return this;
    }

    public DiffusionConfirmDialog enableDiffusion() {
        diffusionEnabled = true;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the id switch, so any click on either button closes the dialog
        // even when no listener was supplied.
        DialogUtils.dismissSafely(this);

        switch (v.getId()) {
            case R.id.dialog_iunderstand:
                if (null != primaryListener) {
                    primaryListener.onClick(v);
                }
                break;
            case R.id.dialog_leftactiontext:
                if (null != secondaryListener) {
                    secondaryListener.onClick(v);
                }
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The posted runnable keeps a reference to the dialog until it runs, up to 800 ms after
        // attach.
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
        // Stopping here covers a dialog that is dismissed either before or after the delayed start
        // has fired.
        if (null != diffusionLayout) {
            diffusionLayout.stopDiffusion();
        }
    }
}
