package com.dalrolin.xallauncher.allapps;

import android.content.Context;
import android.util.AttributeSet;

public class AllAppsRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public AllAppsRecyclerView(Context context) { super(context); }
    public AllAppsRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
}
