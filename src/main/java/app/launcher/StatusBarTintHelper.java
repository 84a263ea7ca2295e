package app.launcher;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar where the window can't (KitKat): a view of the status bar's height at
 * the top of the window, shown under a translucent status bar.
 */
public class StatusBarTintHelper {

    private final Activity activity;
    private final View statusBarView;

    public StatusBarTintHelper(Activity activity) {
        this.activity = activity;
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        statusBarView = new View(activity);
        statusBarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        statusBarView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
    }

    public void setTintColor(int colorId) {
        statusBarView.setBackgroundColor(ContextCompat.getColor(activity, colorId));
    }

    public void setTranslucentStatus(boolean translucent) {
        statusBarView.setVisibility(translucent ? View.VISIBLE : View.GONE);
    }

    public View getStatusBarView() {
        return statusBarView;
    }
}
