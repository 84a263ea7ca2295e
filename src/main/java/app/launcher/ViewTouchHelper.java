/*
 * Tests whether a touch event falls inside a view by comparing the event's raw screen coordinates
 * with the view's on-screen bounds.
 */
package app.launcher;

import android.view.MotionEvent;
import android.view.View;

public class ViewTouchHelper {

    public static boolean isTouchInsideView(MotionEvent touchEvent, View v) {
        // 获取控件局域
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();

        // 判断当前点击是否在控件内部
        int x = (int) touchEvent.getRawX();
        int y = (int) touchEvent.getRawY();
        // Raw coordinates are truncated to int, and both edges count as inside. For example, a
        // 100px-wide view at screen x 20 accepts raw x from 20 through 120.
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
