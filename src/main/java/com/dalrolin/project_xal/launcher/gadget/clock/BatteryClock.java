/*
 * A launcher gadget that shows a time view and a date view and keeps them current from system time
 * broadcasts. setLive does not register the receiver itself. It posts message 10, or message 11
 * delayed by 5000 ms, and handleMessage does the registering or unregistering. A detach followed
 * by a quick reattach or resume therefore cancels the pending unregister. The receiver posts
 * refreshIfLive back to the same handler, which updates the time and, unless the state controller
 * is shown, the date.
 */
package com.dalrolin.project_xal.launcher.gadget.clock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dalrolin.project_xal.launcher.base.gadget.AbsGadgetLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.launcher.AppIntents;
import app.launcher.BatteryClockController;
import app.launcher.LocaleHelper;
import app.launcher.LauncherStatsReporter;
import app.launcher.ViewTouchHelper;
import app.launcher.WeakCallbackHandler;

public class BatteryClock extends AbsGadgetLayout implements Handler.Callback, View.OnClickListener {
    private Context context;
    private DigitalClock digitalClock;
    private DigitalDateView dateView;
    private View headerView;
    private View touchTarget;
    private Handler handler;
    /**
     * Gates both broadcast handling and refreshIfLive. It is set by setLive.
     */
    private boolean isLive = false;
    private Calendar timeCalendar = Calendar.getInstance();
    private IntentFilter timeFilter;
    private SimpleDateFormat dateFormat;
    private BatteryClockController stateController;
    private CharSequence emptyText;
    private Resources resources;
    private Calendar now;
    private boolean receiverRegistered = false;
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while not live are ignored. On a zone change a fresh Calendar is
            // taken so it starts in the new default zone.
            if (BatteryClock.this.isLive && intent != null) {
                if ("android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction())) {
                    BatteryClock.this.timeCalendar = Calendar.getInstance();
                }
                BatteryClock.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BatteryClock.this.refreshIfLive();
                    }
                });
            }
        }
    };

    public BatteryClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes a down event that lands outside touchTarget while the controller is not shown, so
        // children never see that gesture. Otherwise it defers to the normal interception.
        return (ev.getAction() == MotionEvent.ACTION_DOWN && !this.stateController.isShown() && !ViewTouchHelper.isTouchInsideView(ev, this.touchTarget)) || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("SimpleDateFormat")
    private void initViews(Context ctx) {
        LayoutInflater.from(ctx).inflate(2131493458, this);
        this.context = ctx.getApplicationContext();
        this.resources = getResources();
        this.now = Calendar.getInstance();
        String formatString = this.context.getString(2131755392);
        // Dates follow the stored locale when one exists, otherwise the default locale.
        Locale storedLocale = LocaleHelper.getStoredLocale(ctx);
        if (storedLocale == null) {
            this.dateFormat = new SimpleDateFormat(formatString);
        } else {
            this.dateFormat = new SimpleDateFormat(formatString, storedLocale);
        }
        this.touchTarget = findViewById(2131296696);
        this.digitalClock = (DigitalClock) findViewById(2131296908);
        this.headerView = findViewById(2131297414);
        this.dateView = (DigitalDateView) findViewById(2131296909);
        this.dateView.setOnClickListener(this);
        this.timeFilter = new IntentFilter();
        this.timeFilter.addAction("android.intent.action.TIME_TICK");
        this.timeFilter.addAction("android.intent.action.TIME_SET");
        this.timeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        this.digitalClock.setOnClickListener(this);
        this.handler = WeakCallbackHandler.create(this);
        this.stateController = new BatteryClockController(this);
        this.emptyText = this.resources.getString(2131756828, "");
        // Must come last: setLive sends messages through handler, and refreshDisplay reads
        // stateController, so both have to exist first.
        startClock();
    }

    private void scheduleRegister() {
        // Dropping a pending message 11 keeps an existing registration alive instead of tearing it
        // down.
        this.handler.removeMessages(11);
        this.handler.sendEmptyMessage(10);
    }

    private void scheduleUnregister() {
        this.handler.removeMessages(11);
        // If setLive(true) runs within these 5000 ms, the unregister is cancelled.
        this.handler.sendEmptyMessageDelayed(11, 5000);
    }

    private void setLive(boolean live) {
        this.isLive = live;
        if (this.isLive) {
            // Resets the zone each time the clock goes live, in case the default changed while it
            // was off.
            this.timeCalendar.setTimeZone(TimeZone.getDefault());
            scheduleRegister();
        } else {
            scheduleUnregister();
        }
    }

    private void refreshIfLive() {
        if (!this.isLive) {
            return;
        }
        updateTime();
        if (!this.stateController.isShown()) {
            this.dateView.setText(this.dateFormat.format(this.timeCalendar.getTime()));
        }
    }

    private void updateTime() {
        this.timeCalendar.setTimeInMillis(System.currentTimeMillis());
        // Makes dateFormat use timeCalendar, and with it that calendar's zone.
        this.dateFormat.setCalendar(this.timeCalendar);
        this.digitalClock.updateTime(this.timeCalendar);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setLive(false);
    }

    @Override
    public void onClick(View view) {
        // The date view also routes clicks here, but only the time view's id acts.
        if (view.getId() == 2131296908) {
            AppIntents.openAlarmOrLauncher(getContext());
            LauncherStatsReporter.reportEvent(16909685);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLive(true);
    }

    @Override
    public void onResume() {
        // Refreshes at once rather than waiting for the next time tick.
        startClock();
    }

    private void startClock() {
        setLive(true);
        updateTime();
        refreshDisplay();
    }

    public void refreshDisplay() {
        if (!this.stateController.isShown()) {
            this.dateView.setText(this.dateFormat.format(this.timeCalendar.getTime()));
            this.dateView.setOnClickListener(this);
        }
        if (this.stateController.isCharging()) {
            this.stateController.animateTo(false);
        }
    }

    @Override
    public void onDestroy() {
        setLive(false);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10:
                // The flag keeps the receiver from being registered twice. unregisterReceiver
                // throws IllegalArgumentException for a receiver that is not registered.
                if (!this.receiverRegistered) {
                    this.receiverRegistered = true;
                    this.context.registerReceiver(this.timeReceiver, this.timeFilter);
                    break;
                }
                break;
            case 11:
                if (this.receiverRegistered) {
                    this.receiverRegistered = false;
                    this.context.unregisterReceiver(this.timeReceiver);
                    break;
                }
                break;
        }
        return false;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // The panel is hidden when the screen turns off.
        if (screenState == View.SCREEN_STATE_OFF && this.stateController.isShown()) {
            this.stateController.hide(false);
        }
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onDestroyed() {
        // Releases the controller built in initViews.
        this.stateController.release();
    }
}
