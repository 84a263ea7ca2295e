/*
 * A dialog fragment that explains why the call show needs its permissions. The caller hands in a
 * Runnable through setAllowListener, and it runs only when the positive button is tapped. The
 * negative button has no listener, so it only dismisses the dialog.
 */
package app.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Explains why the call show needs its permissions; Allow starts asking for them.
 */
public class PermissionsDialog extends DialogFragment {
    private Runnable allowListener;

    public void setAllowListener(Runnable allowListener) {
        this.allowListener = allowListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.call_show_permission_title)
                .setMessage(R.string.call_show_permission_desc)
                .setNegativeButton(R.string.call_show_video_detail_dialog_negative, null)
                .setPositiveButton(R.string.call_show_permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is null when none was set, and a tap on Allow then only
                        // closes the dialog.
                        if (allowListener != null) {
                            allowListener.run();
                        }
                    }
                })
                .create();
    }
}
