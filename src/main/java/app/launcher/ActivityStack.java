/*
 * Keeps a process-wide singleton that holds a stack of activities and a list of fragment
 * activities. Its only public mutation pushes an activity onto that stack.
 */
package app.launcher;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedList;
import java.util.Stack;

public class ActivityStack {
    /**
     * Static, and created by the private constructor. pushActivity can only be reached through
     * getInstance, so this is never null when used there.
     */
    private static Stack<Activity> activities;
    private static LinkedList<FragmentActivity> fragmentActivities;
    private static ActivityStack instance;

    private ActivityStack() {
        // Each collection is created only when still null, so a second construction would keep the
        // existing entries.
        if (fragmentActivities == null) {
            fragmentActivities = new LinkedList<>();
        }
        if (activities == null) {
            activities = new Stack<>();
        }
    }

    /**
     * Returns the singleton instance.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

}
