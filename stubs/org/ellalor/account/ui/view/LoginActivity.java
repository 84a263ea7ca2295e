// Stand-in for the account SDK's sign-in screen (Facebook, Google, Account Kit): shows that sign-in is not available here and closes, leaving the user not signed in.
package org.ellalor.account.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import akata.ohio.v7.appcompat.R;

import app.launcher.LaunchIntentHelper;

public class LoginActivity extends Activity {

    public static void a(Context context) {
        LaunchIntentHelper.start(context, new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setId(R.id.account_login_message);
        message.setText(R.string.account_login_unavailable);
        Button close = new Button(this);
        close.setId(R.id.account_login_close);
        close.setText(R.string.account_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(message);
        root.addView(close);
        setContentView(root);
    }
}
