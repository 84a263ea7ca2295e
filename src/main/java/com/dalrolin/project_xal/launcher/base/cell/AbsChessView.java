package com.dalrolin.project_xal.launcher.base.cell;

import android.content.Context;
import android.util.AttributeSet;

import app.launcher.BadgeNode;
import app.launcher.ViewContext;
import com.dalrolin.project_xal.launcher.icon.IconView;

public abstract class AbsChessView extends IconView<BadgeNode, ViewContext> {
    public AbsChessView(Context context) { super(context); }
    public AbsChessView(Context context, AttributeSet attrs) { super(context, attrs); }
}
