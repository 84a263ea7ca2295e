/*
 * Trampoline activity that calls HomeLauncher.startHome with the application context and then
 * finishes itself at once, so it never shows any content of its own.
 */
package com.dalrolin.project_xal.launcher;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.HomeLauncher;

@SuppressLint("LongLogTag")
public class DynamicVirtualEntryActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HomeLauncher.startHome(getApplication());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
