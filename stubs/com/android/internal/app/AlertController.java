// Stand-in for the hidden platform class com.android.internal.app.AlertController: the parts of an alert (title, custom view or list) and how they are laid out.
package com.android.internal.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AlertController {
    private final Activity activity;

    public AlertController(Activity activity) {
        this.activity = activity;
    }

    /** Lays the alert out as the activity's content: the title above the custom view or the list. */
    public void installContent(AlertParams params) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (params.mTitle != null) {
            TextView title = new TextView(activity);
            title.setText(params.mTitle);
            title.setTextSize(20);
            int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            root.addView(title);
        }
        View body = params.mView;
        if (body == null && params.mAdapter != null) {
            ListView list = new ListView(activity);
            list.setAdapter(params.mAdapter);
            body = list;
        }
        if (body != null) {
            if (body.getParent() instanceof ViewGroup) {
                ((ViewGroup) body.getParent()).removeView(body);
            }
            root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        activity.setContentView(root);
    }

    public static class AlertParams {
        public CharSequence mTitle;
        public View mView;
        public ListAdapter mAdapter;
    }
}
