package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/**
 * The line of text a refresh layout shows above or below its list: centred, 12dp above and below
 * (and at the sides when asked), in the background and text colours the layout gives.
 */
public class RefreshLineView extends TextView implements RefreshInternal {
    public RefreshLineView(Context context, AttributeSet attrs, boolean padSides) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padSides ? pad : 0, pad, padSides ? pad : 0, pad);
    }

    @Override
    public View getView() {
        return this;
    }

    /** The background colour, then the text colour. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(boolean working) {
    }
}
