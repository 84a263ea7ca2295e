// Stand-in for the account SDK's sign-in and account screen: the user enters a name and an e-mail or phone and picks Facebook, Google, phone or e-mail, which runs the project's login method into its SDK stand-in; a signed-in user sees the account and can sign out.
package org.ellalor.account.ui.view;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;

import app.launcher.AdView;
import app.launcher.ContextHelper;
import app.launcher.LaunchIntentHelper;
import app.launcher.LoginHost;
import app.launcher.LoginMethod;
import app.launcher.LoginPresenter;
import app.launcher.LoginStateListener;

import org.ellalor.account.core.data.EllalorAccountReceiver;

public class LoginActivity extends Activity implements LoginHost, LoginStateListener {
    private LinearLayout root;
    private TextView message;
    private EditText name;
    private EditText contact;
    private LoginMethod method;

    public static void a(Context context) {
        LaunchIntentHelper.start(context, new Intent(context, LoginActivity.class));
    }

    /** The token the SDK stand-ins issue on this screen: the name entered, a line break, then the e-mail or phone. */
    public static String token(Context screen) {
        LoginActivity s = (LoginActivity) screen;
        return s.name.getText() + "\n" + s.contact.getText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        message.setId(R.id.account_login_message);
        root.addView(message);
        AdView account = ContextHelper.getLoginInfo(this);
        if (account != null) {
            message.setText(getString(R.string.account_signed_in, account.nickName));
            button(R.string.account_sign_out, 0);
        } else {
            message.setText(R.string.account_login_hint);
            name = field(R.id.account_login_name, R.string.account_name_hint);
            contact = field(R.id.account_login_contact, R.string.account_contact_hint);
            button(R.string.account_login_facebook, LoginPresenter.FACEBOOK);
            button(R.string.account_login_google, LoginPresenter.GOOGLE);
            button(R.string.account_login_phone, LoginPresenter.PHONE);
            button(R.string.account_login_email, LoginPresenter.EMAIL);
        }
        button(R.string.account_close, -1).setId(R.id.account_login_close);
        setContentView(root);
    }

    private EditText field(int id, int hint) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setSingleLine();
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
            }
        });
        root.addView(field);
        return field;
    }

    /** A button that signs in with the login type, signs out (0) or closes (-1). */
    private Button button(int text, final int loginType) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginType == -1) {
                    finish();
                } else if (loginType == 0) {
                    ContextHelper.setLoginInfo(LoginActivity.this, null);
                    sendBroadcast(new Intent(EllalorAccountReceiver.ACTION_LOGOUT).setPackage(getPackageName()));
                    finish();
                } else if (contact.getText().toString().trim().isEmpty()) {
                    message.setText(R.string.account_login_hint);
                } else {
                    method = LoginPresenter.start(LoginActivity.this, loginType, LoginActivity.this);
                }
            }
        });
        root.addView(button);
        return button;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** The system's account chooser, which Google sign-in asks (1000): it answers with the e-mail entered here. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode != 1000) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        final Intent picked = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, contact.getText().toString());
        root.post(new Runnable() {
            @Override
            public void run() {
                onActivityResult(1000, RESULT_OK, picked);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (method != null) {
            method.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (method != null) {
            method.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginStart(int loginType) {
    }

    @Override
    public void onAuthEnd() {
    }

    @Override
    public void onLoginError(int code, String error) {
        message.setText(getString(R.string.account_login_failed, error));
    }

    @Override
    public void onLoginCancel(int loginType) {
        message.setText(R.string.account_login_hint);
    }

    /** The project's method has bound the account: the screens that show it hear of it. */
    @Override
    public void onLoginSuccess(AdView account) {
        sendBroadcast(new Intent(EllalorAccountReceiver.ACTION_LOGIN).setPackage(getPackageName()));
        setResult(RESULT_OK);
        finish();
    }
}
