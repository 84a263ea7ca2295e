// Stand-in for the crash SDK's details screen (org.hera.crash): shows which app's crash report is being asked about.
package org.hera.crash.upload;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HeraCrashDetailsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(String.valueOf(getIntent().getStringExtra("label")));
        setContentView(text);
    }
}
