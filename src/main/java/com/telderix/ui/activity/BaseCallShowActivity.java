package com.telderix.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.telderix.ui.view.TitleBar;

import app.launcher.R;

/**
 * Base of the call-show screens: sets the subclass's layout, finds its title bar, then lets the
 * subclass bind its views and load its data.
 */
public abstract class BaseCallShowActivity extends FragmentActivity {
    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleBar = (TitleBar) findViewById(R.id.call_show_title_bar);
        initViews();
        initData();
    }

    protected void updateTitle(String title) {
        titleBar.setTitle(title);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    /** Loads the data again, as after a failed load. */
    protected abstract void reload();
}
