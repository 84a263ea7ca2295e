/*
 * Toast helpers: two methods reuse one shared text toast and only change its text, so a fast
 * series of calls updates a single message, while the third builds a fresh toast from an inflated
 * layout.
 */
package app.launcher;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast;

    /**
     * 居中弹出Toast
     */
    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    public static void showToastResId(Context context, int textID) {
        if (toast == null) {
            toast = Toast.makeText(context, textID, Toast.LENGTH_SHORT);
        } else {
            toast.setText(textID);
        }
        // Gravity is not set here, so this toast keeps whatever gravity the shared instance last
        // had, for example centred after showToast.
        toast.show();
    }

    public static void showCustomToast(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.theme_ui_toast, null);
        TextView tvToast = (TextView) view.findViewById(R.id.tv_toast);
        tvToast.setText(text);
        // This local toast hides the shared field, so the shared toast stays a plain text toast
        // that setText can still change.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setView(view);
        toast.show();
    }

}
