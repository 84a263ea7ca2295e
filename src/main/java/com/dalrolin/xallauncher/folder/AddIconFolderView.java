/*
 * Holds an icon, a title and a badge image, inflated from one layout into this FrameLayout. Both
 * constructors store the context and then inflate, so the three public views are set before the
 * constructor returns. A boolean setVisibility overload maps true to VISIBLE and false to GONE.
 */
package com.dalrolin.xallauncher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolin.xallauncher.R;

/**
 * Class to handle AddView
 */

public class AddIconFolderView extends FrameLayout {
    Context context;
    public ImageView icon;
    public TextView title;
    public ImageView iconBadge;

    public AddIconFolderView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AddIconFolderView(Context context, AttributeSet viewAttributes) {
        super(context, viewAttributes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // the lookups search the inflated children.
        FrameLayout addIconView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.v5_item_add_pin_view, this);
        icon = (ImageView) addIconView.findViewById(R.id.icon);
        title = (TextView) addIconView.findViewById(R.id.title);
        iconBadge = (ImageView) addIconView.findViewById(R.id.icon_badge);
    }

    /**
     * False uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
     */
    public void setVisibility(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
