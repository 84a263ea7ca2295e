/*
 * A RecyclerView with no behaviour of its own beyond the two standard view constructors.
 */
package com.dalrolin.xallauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WidgetsRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public WidgetsRecyclerView(Context context) { super(context); }
    public WidgetsRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
}
