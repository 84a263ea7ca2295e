/*
 * The label and the remaining milliseconds are kept apart, so either can change and show rebuilds
 * the text from both. startCountDown runs an Android CountDownTimer from the stored remaining time
 * and updates both once a second. The timer is dropped when it finishes or when the view leaves
 * the window, and getCountDown reports that.
 */
package com.velsania.incubator.news.events.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows "label hh:mm:ss" counting down to a campaign's end, once a second.
 */
public class CountDownView extends TextView {
    private String label = "";
    private long remaining;
    private CountDownTimer timer;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimeText(int resId) {
        // Keeps the current remaining time, so a label set mid-count shows with the same digits.
        label = getResources().getString(resId);
        show(remaining);
    }

    public void setCountDownTimes(long millis) {
        remaining = millis;
        show(millis);
    }

    /** Counts down from the time set; the text stops at 00:00:00. */
    public void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        // Starts from remaining as it is now; with 0 the timer finishes at once and shows
        // 00:00:00.
        timer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remaining = 0;
                timer = null;
                show(0);
            }
        }.start();
    }

    /** Whether a countdown is running. */
    public boolean getCountDown() {
        return timer != null;
    }

    private void show(long millis) {
        // Example: 3,725,400 ms is 3725 s, shown as 01:02:05; hours are not capped, so 100 hours
        // shows as 100.
        long seconds = Math.max(0, millis / 1000);
        setText(String.format(Locale.US, "%s %02d:%02d:%02d", label, seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
