/*
 * Keeps a static list of activities and recreates each of them whenever this receiver gets a
 * broadcast. register adds an activity once and ignores null or one already in the list, and
 * unregister removes it. The list holds strong references, so an activity stays listed until
 * unregister is called for it.
 */
package com.dalrolin.project_xal.launcher.lang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrolin.project_xal.launcher.InnerLocaleChangeAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class LocaleChangeBroadcastReceiver extends BroadcastReceiver {
    private static final List<Activity> activities = new ArrayList<>(8);

    public static void register(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void unregister(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Walks the list from the end. Activities of type InnerLocaleChangeAppCompatActivity are
        // asked through their own recreateActivity, and all others get the platform recreate.
        for (int i = activities.size() - 1; i >= 0; --i) {
            Activity activity = activities.get(i);
            if (activity instanceof InnerLocaleChangeAppCompatActivity) {
                ((InnerLocaleChangeAppCompatActivity) activity).recreateActivity();
            } else {
                activity.recreate();
            }
        }
    }
}
