package com.dalrolin.project_xal.launcher.base.cell;

import android.content.Context;
import android.util.AttributeSet;

public class ChessView extends AbsChessView {
    public ChessView(Context context) { super(context); }
    public ChessView(Context context, AttributeSet attrs) { super(context, attrs); }
}
