/*
 * Finds the view an activity placed inside its content frame.
 */
package app.launcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityViews {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static View getContentRootView(Activity activity) {
        //获取Activity的Content视图RootView
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Index 0 is the view given to setContentView; getChildAt returns null while the frame is
        // still empty.
        return content.getChildAt(0);
    }

}
