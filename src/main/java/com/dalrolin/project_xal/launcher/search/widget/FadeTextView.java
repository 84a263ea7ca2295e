package com.dalrolin.project_xal.launcher.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that fades new text in.
 */
public class FadeTextView extends TextView {

    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text from transparent to opaque, then runs endAction if there is one.
     */
    public void fadeInText(CharSequence text, Runnable endAction) {
        animate().cancel();
        setText(text);
        setAlpha(0f);
        animate().alpha(1f).setDuration(300).withEndAction(endAction).start();
    }
}
