/*
 * Base activity exposing recreateActivity, which simply rebuilds the activity through the
 * framework recreate call.
 */
package com.dalrolin.project_xal.launcher;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("LongLogTag")
public abstract class InnerLocaleChangeAppCompatActivity extends AppCompatActivity {

    public void recreateActivity(){
        recreate();
    }
}
