/*
 * Wraps a MenuDialog and pins its window so it opens just under an anchor view with their right
 * edges aligned. Show and dismiss go through TrackingDialogHelper.
 */
package app.launcher;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public class MenuPopup {

    private MenuDialog dialog;
    private Context context;

    public MenuPopup(Context context, View attached, List<MenuEntry> items, ItemClickListener l, int type) {
        // Delegates first, so the dialog is built and positioned before the window type is set.
        this(context, attached, items, l);

        Window wd = dialog.getWindow();
        if (wd != null) {
            wd.setType(type);
        }
    }

    public MenuPopup(Context context, View attached, List<MenuEntry> items, ItemClickListener listener) {
        this.context = context;
        dialog = new MenuDialog(context, items, listener);

        Window wd = dialog.getWindow();
        if (wd != null) {
            int[] pos = computePosition(attached);
            WindowManager.LayoutParams attrs = wd.getAttributes();
            // With RIGHT gravity, attrs.x counts from the screen's right edge.
            attrs.gravity = Gravity.TOP | Gravity.RIGHT;
            attrs.x = pos[0];
            attrs.y = pos[1];
            wd.setAttributes(attrs);
        }
    }

    // Offsets from the top-right corner of the screen, just below the anchor view.
    private int[] computePosition(View attached) {
        int[] xy = new int[2];
        attached.getLocationOnScreen(xy);

        int w = attached.getWidth();
        int h = attached.getHeight();

        int scrW = ScreenUtil.getScreenWidth();
        int statusH = SystemBarHelper.getInstance(context).getStatusBarHeight();
        // For example, a screen 1080 wide with the anchor at x 900 and 100 wide gives x 80, which
        // aligns the right edges.
        int x = scrW - xy[0] - w;
        // For example, an anchor top of 300, height 50 and status bar 60 give y 290: the anchor's
        // bottom less the status bar.
        int y = xy[1] - statusH + h;

        return new int[]{x, y};
    }

    public void show() {
        TrackingDialogHelper.show(dialog);
    }

    public void dismiss() {
        TrackingDialogHelper.dismiss(dialog);
    }

}
