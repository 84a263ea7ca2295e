package app.launcher;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow 工具类
 *
 * <p>提供PopupWindow的安全显示和隐藏功能。主要功能：
 * <ul>
 *   <li>安全隐藏：检查显示状态并安全隐藏</li>
 *   <li>版本适配：兼容不同Android版本的showAsDropDown</li>
 *   <li>异常安全：捕获可能的异常，避免应用崩溃</li>
 * </ul>
 */
public class PopupUtils {

    /**
     * 安全隐藏PopupWindow
     *
     * <p>检查PopupWindow是否正在显示
     * 如果显示则捕获异常并安全隐藏。
     *
     * @param popupWindow 要隐藏的PopupWindow
     */
    public static void dismissPopup(PopupWindow popupWindow) {
        // Nothing happens when the popup is null or not showing. Exceptions from dismiss are
        // swallowed.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 在 anchor 下方显示 popup
     *
     * @param popupWindow 要显示的 popup
     * @param anchor 锚点 view
     * @param xOffset X 轴偏移
     * @param yOffset Y 轴偏移
     */
    public static void showPopupDown(PopupWindow popupWindow, View anchor, int xOffset, int yOffset) {
        // NO_GRAVITY keeps the default drop-down alignment.
        showPopupDownWithGravity(popupWindow, anchor, xOffset, yOffset, Gravity.NO_GRAVITY);
    }

    /**
     * 在 anchor 下方显示 popup，带重力参数，用于调整位置
     *
     * <p>兼容性处理：
     * <ul>
     *   <li>API 19+：调用 {@link PopupWindow#showAsDropDown(View, int, int, int)}（支持重力）</li>
     *   <li>API 19以下：调用 {@link PopupWindow#showAsDropDown(View, int, int)}</li>
     * </ul>
     *
     * @param popupWindow  要显示的 popup
     * @param anchor       锚点 view
     * @param xOffset      X 轴偏移
     * @param yOffset      Y 轴偏移
     * @param gravity      重力参数，用于 API 19+ 的 popup 对齐
     */
    public static void showPopupDownWithGravity(PopupWindow popupWindow, View anchor, int xOffset, int yOffset, int gravity) {
        // 检查 PopupWindow 是否已经在显示中，避免重复显示
        if (popupWindow == null || popupWindow.isShowing()) {
            // A null or already-showing popup is left as is, so repeated calls never show it
            // twice.
            return;
        }
        try {
            // The overload that takes gravity exists only from API 19. Older versions ignore the
            // gravity value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity);
            } else {
                // Any exception while showing is dropped, so the popup may silently not appear.
                popupWindow.showAsDropDown(anchor, xOffset, yOffset);
            }
        } catch (Exception e) {
            // 捕获显示时的异常，防止应用崩溃
        }
    }
}
