/*
 * Takes a message and a contact and posts them as a form body from a background thread, then
 * reports the result on the main thread. onClick checks the text and disables the button. post
 * builds the url-encoded body and makes the request, reducing every failure to false. onSent shows
 * a toast and either closes the screen or turns the button back on.
 */
package com.dalrolin.project_xal.launcher.settings.feedback;

import androidx.appcompat.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.launcher.AppIdentity;
import app.launcher.BaseConfig;
import app.launcher.CrashReportPrefs;
import app.launcher.FeedbackInfoBuilder;
import app.launcher.IconFontText;
import app.launcher.LaunchIntentHelper;

/**
 * The feedback form: the user's text and optional contact are posted to the feedback server (the
 * host of the crash-report configuration) with the device details of FeedbackInfoBuilder.
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText content;
    private EditText contact;
    private Button send;

    public static void start(Context context) {
        LaunchIntentHelper.start(context, new Intent(context, FeedbackActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.feedback_title);
        ImageView back = (ImageView) findViewById(R.id.left_back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(IconFontText.createIcon(R.string.icon_back, R.string.abc_font_family_display_1_material));
        back.setOnClickListener(this);
        content = (EditText) findViewById(R.id.feedback_content);
        contact = (EditText) findViewById(R.id.feedback_contact);
        send = (Button) findViewById(R.id.feedback_send);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_back_arrow) {
            finish();
            return;
        }
        // Trimmed, so text made only of spaces counts as empty and is rejected before any request.
        final String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays disabled until onSent runs, so a second tap cannot send twice.
        send.setEnabled(false);
        final String mail = contact.getText().toString().trim();
        final Context app = getApplicationContext();
        // A handler on the main looper so that onSent touches views on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = post(app, text, mail);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onSent(sent);
                    }
                });
            }
        }, "feedback").start();
    }

    /**
     * Runs on the main thread. The button is turned back on only if the activity is not already
     * finishing.
     */
    private void onSent(boolean sent) {
        Toast.makeText(getApplicationContext(), sent ? R.string.feedback_sent : R.string.feedback_failed,
                Toast.LENGTH_SHORT).show();
        if (sent) {
            finish();
        } else if (!isFinishing()) {
            send.setEnabled(true);
        }
    }

    private static boolean post(Context context, String text, String mail) {
        // Without a crash-report configuration there is no host, so it fails without a request.
        BaseConfig config = CrashReportPrefs.getConfig();
        if (config == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            // Every field except p is URL-encoded; p is appended as buildFeedbackUrl returns it.
            // An empty contact gives "contact=".
            String body = "content=" + URLEncoder.encode(text, "UTF-8")
                    + "&contact=" + URLEncoder.encode(mail, "UTF-8")
                    + "&version=" + URLEncoder.encode(AppIdentity.getVersionName(), "UTF-8")
                    + "&p=" + new FeedbackInfoBuilder(context).buildFeedbackUrl();
            connection = (HttpURLConnection) new URL("http://" + config.getHost() + "/feedback").openConnection();
            // Ten-second limits each for connecting and reading, so a dead server fails instead of
            // blocking the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // try-with-resources closes the stream before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Only 200 counts as sent; 201 or 204, for example, report failure.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            // Any encoding, network or server error becomes a plain false.
            return false;
        } finally {
            // Runs on every path once a connection was opened, success or failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
