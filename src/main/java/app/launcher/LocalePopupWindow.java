/*
 * Shows a LocaleListController list inside a full-screen, focusable PopupWindow placed at the
 * bottom, with its inner sheet sized to half the display's y value. While the popup is shown, the
 * view passed to show gets a translucent black background. The dismiss listener resets that
 * background to transparent. The popup closes on the back key and on a touch that starts outside
 * the sheet. refresh rebuilds the list through the controller.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LocalePopupWindow {
    private Context context;
    /**
     * Holds the view from the last show call and keeps it after dismiss. The dismiss listener sets
     * its background to 0, fully transparent, whatever it was before show.
     */
    private View dimmedView;
    private LocaleAdapter.OnLocaleSelectListener listener;
    private PopupWindow popup;
    private RecyclerView recyclerView;
    private View sheet;
    private LocaleListController listController;
    private TextView titleView;

    public LocalePopupWindow(LocaleAdapter.OnLocaleSelectListener onLocaleSelectListener, Context context) {
        this.listener = onLocaleSelectListener;
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(2131493173, null);
        // The key listener set below receives key events only while this root view holds focus,
        // which is what makes the back key reach it.
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        inflate.requestFocus();
        this.recyclerView = (RecyclerView) inflate.findViewById(2131297310);
        this.listController = new LocaleListController(this.recyclerView, context, this.listener);
        // The true argument makes the popup focusable, so it can take the back key. MATCH_PARENT
        // in both directions means touches anywhere on screen, including the dimmed area outside
        // the sheet, reach the touch interceptor.
        this.popup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.popup.setTouchable(true);
        this.popup.setOutsideTouchable(true);
        // Integer division of the y value from DensityUtils.getDisplaySize, so a y of 2400 gives a
        // sheet height of 1200.
        int sheetHeight = DensityUtils.getDisplaySize(context).y / 2;
        this.sheet = inflate.findViewById(2131297307);
        ViewGroup.LayoutParams layoutParams = this.sheet.getLayoutParams();
        layoutParams.height = sheetHeight;
        this.sheet.setLayoutParams(layoutParams);
        inflate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Any key but back passes through.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                LocalePopupWindow.this.dismiss();
                return true;
            }
        });
        this.popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A down event outside the sheet dismisses the popup and is consumed.
                // Everything else reaches the popup.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || LocalePopupWindow.this.isTouchInside(LocalePopupWindow.this.sheet, motionEvent.getRawX(), motionEvent.getRawY())) {
                    return false;
                }
                LocalePopupWindow.this.dismiss();
                return true;
            }
        });
        this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (LocalePopupWindow.this.dimmedView != null) {
                    LocalePopupWindow.this.dimmedView.setBackgroundColor(0);
                }
            }
        });
        this.popup.setAnimationStyle(2131820562);
        this.titleView = (TextView) inflate.findViewById(2131297311);
    }

    public void show(View view) {
        PopupWindow popupWindow = this.popup;
        if (popupWindow == null) {
            return;
        }
        if (view == null) {
            return;
        }
        // When there is no popup, no view, or the view's Activity is finishing, nothing is dimmed,
        // retitled or shown.
        if ((view.getContext() instanceof Activity) && ((Activity) view.getContext()).isFinishing()) {
            return;
        }
        this.dimmedView = view;
        // Alpha 76 out of 255 gives roughly 30 percent opaque black.
        this.dimmedView.setBackgroundColor(Color.argb(76, 0, 0, 0));
        // Set from a string resource on every show, so the title is read in whatever language the
        // configuration holds at that moment.
        this.titleView.setText(2131756433);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        PopupWindow popupWindow = this.popup;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popup.dismiss();
        }
    }

    public void refresh() {
        this.listController.refresh();
    }

    /**
     * Compares raw screen coordinates against the view's on-screen box, taken from
     * getLocationOnScreen plus its measured size, with inclusive edges. Example: a sheet at top
     * 1200 with measured height 1200 contains touches at y 1200 and y 2400 but not at y 1199. A
     * null view counts as outside.
     */
    private boolean isTouchInside(View view, float rawX, float rawY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (rawY < top || rawY > bottom || rawX < left || rawX > right) {
            return false;
        }
        return true;
    }

    public LocaleRepository getRepository() {
        return this.listController.getRepository();
    }
}
