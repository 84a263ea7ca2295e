/*
 * A dialog on top of CompatDialog whose content appcompat's AlertController lays out. Builder
 * gathers settings in AlertController.AlertParams over a themed context. create builds the dialog,
 * applies those params to its controller, and copies over the cancel, dismiss and key listeners.
 * The controller installs its views in onCreate and sees key events before the dialog does.
 */
package app.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;

public class ThemedAlertDialog extends CompatDialog
    implements DialogInterface
{
    public static class Builder
    {

        private final AlertController.AlertParams params;
        private final int themeResId;

        public Builder setCustomView(View view)
        {
            // The view is stored as mCustomTitleView, so it replaces the title area rather than
            // the body.
            params.mCustomTitleView = view;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener ondialoginterface)
        {
            params.mOnKeyListener = ondialoginterface;
            return this;
        }

        public Builder setAdapter(ListAdapter listadapter, DialogInterface.OnClickListener ondialoginterface)
        {
            AlertController.AlertParams alertparams = params;
            alertparams.mAdapter = listadapter;
            alertparams.mOnClickListener = ondialoginterface;
            return this;
        }

        public ThemedAlertDialog create()
        {
            ThemedAlertDialog dialog = new ThemedAlertDialog(params.mContext, themeResId);
            // The params go into the controller before show; onCreate then installs the content
            // they describe.
            params.apply(dialog.alert);
            dialog.setCancelable(params.mCancelable);
            // Touching outside dismisses the dialog only when it is cancelable.
            if(params.mCancelable)
                dialog.setCanceledOnTouchOutside(true);
            // Set even when null, which clears any earlier cancel or dismiss listener; the key
            // listener below is set only when present.
            dialog.setOnCancelListener(params.mOnCancelListener);
            dialog.setOnDismissListener(params.mOnDismissListener);
            if(params.mOnKeyListener != null)
                dialog.setOnKeyListener(params.mOnKeyListener);
            return dialog;
        }

        public Builder(Context context)
        {
            // The theme is resolved here and again in the other constructor; a resolved ID has a
            // nonzero top byte, so the second pass returns it unchanged.
            this(context, ThemedAlertDialog.resolveThemeId(context, 0));
        }

        public Builder(Context context, int i)
        {
            params = new AlertController.AlertParams(new ContextThemeWrapper(context, ThemedAlertDialog.resolveThemeId(context, i)));
            // Keeps the caller's value, which create passes to the dialog constructor to be
            // resolved there.
            themeResId = i;
        }

        public Context getContext()
        {
            return params.mContext;
        }

        public Builder setIcon(Drawable drawable)
        {
            params.mIcon = drawable;
            return this;
        }

        public Builder setTitle(CharSequence charsequence)
        {
            params.mTitle = charsequence;
            return this;
        }
    }


    /**
     * Field initializers run after the super constructor, so getContext and getWindow already
     * return the CompatDialog's context and window.
     */
    final AlertController alert = new AlertController(getContext(), this, getWindow());

    protected ThemedAlertDialog(Context context, int i)
    {
        super(context, resolveThemeId(context, i));
    }

    static int resolveThemeId(Context context, int i)
    {
        // a value with a package id is already a theme resource
        if((i >>> 24 & 0xff) >= 1)
        {
            return i;
        } else
        {
            // 0, or any value with a zero top byte, falls back to the alertDialogTheme attribute
            // of the context's theme.
            TypedValue typedvalue = new TypedValue();
            context.getTheme().resolveAttribute(CompatResourceIds.AttrIds.alertDialogTheme, typedvalue, true);
            return typedvalue.resourceId;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        alert.installContent();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // The controller sees each key first; only keys it does not consume reach the dialog.
        if(alert.onKeyDown(i, keyevent))
            return true;
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        if(alert.onKeyUp(i, keyevent))
            return true;
        return super.onKeyUp(i, keyevent);
    }

    @Override
    public void setTitle(CharSequence charsequence)
    {
        super.setTitle(charsequence);
        // Updates both the window title and the controller's title view.
        alert.setTitle(charsequence);
    }
}
