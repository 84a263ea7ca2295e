/*
 * Shows a screen whose upgrade button sends a prefilled mail only after the user ticks an
 * agreement checkbox. The checkbox label embeds a clickable protocol link. getLayoutId and
 * initViews fill the hooks of BaseCallShowActivity: initViews wires the title bar, builds the
 * linked label and ties the button's enabled state to the checkbox. onClick checks the agreement
 * once more before handing off to MailUtils.sendMail.
 */
package com.telderix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.launcher.MailUtils;
import app.launcher.ReportStats;
import app.launcher.CallShowResources;
import app.launcher.ToastUtils;

public class CallShowReleaseMailActivity extends BaseCallShowActivity implements View.OnClickListener {

    private CheckBox agreeCheckBox;
    private Button upgradeButton;

    /**
     * Does nothing for a null context. When the activity is started, the caller-supplied source is
     * reported through ReportStats right after.
     */
    public static void launch(Context context, String source) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, CallShowReleaseMailActivity.class);
            context.startActivity(intent);
            ReportStats.reportSource(84037749, source);
        }
    }

    @Override
    protected int getLayoutId() {
        return CallShowResources.Layout2.call_show_release_mail_activity;
    }

    @Override
    protected void initViews() {
        agreeCheckBox = (CheckBox) findViewById(CallShowResources.Ids.tv_check);
        upgradeButton = (Button) findViewById(CallShowResources.Ids.btn_upgrade);
        // The activity is the button's listener, and onClick dispatches by view id.
        upgradeButton.setOnClickListener(this);

        titleBar.setTitle(getString(CallShowResources.Strings.call_show_release_mail_title));
        titleBar.setTitleColor(getResources().getColor(CallShowResources.Colors.color_ffebe6f1));
        titleBar.setThirdMenuVisible(false);
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initLayout();

        // From the first toggle on, the button's enabled state mirrors the checkbox. Before that,
        // the state defined in the layout applies, so onClick checks the box again.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bindViews();
            }
        });
    }

    private void initLayout() {
        String protocol = getString(CallShowResources.Strings.call_show_release_mail_protocol);
        // The protocol text is passed as a format argument to the label string, and indexOf then
        // finds it for the span. If the label were 20 characters with a 6-character protocol at
        // index 14, the link would cover 14 to 20. This works only if the format string places the
        // argument, since an index of -1 would give an invalid span.
        String checkLabel = getString(CallShowResources.Strings.call_show_release_mail_check, protocol);
        SpannableStringBuilder labelBuilder = new SpannableStringBuilder(checkLabel);
        int index = checkLabel.indexOf(protocol);
        labelBuilder.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(CallShowResources.Colors.color_9F43F8));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Tapping only the linked part opens the address that MailUtils returns, not the
                // checkbox toggle.
                MailUtils.openLink(CallShowReleaseMailActivity.this, MailUtils.getMailAddress());
            }
        }, index, index + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeCheckBox.setText(labelBuilder);
        // A transparent highlight hides the tap highlight on the link. LinkMovementMethod is what
        // routes taps to the ClickableSpan.
        agreeCheckBox.setHighlightColor(Color.TRANSPARENT);
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindViews() {
        if (agreeCheckBox.isChecked()) {
            upgradeButton.setEnabled(true);
        } else {
            upgradeButton.setEnabled(false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == CallShowResources.Ids.btn_upgrade) {
            // Covers taps while the button is still enabled from the layout but the box is
            // unticked.
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.showToast(this, getString(CallShowResources.Strings.call_show_user_protocol_toast));
                return;
            }
            // Passes the fixed MAIL recipient with the title and description strings to MailUtils.
            MailUtils.sendMail(CallShowReleaseMailActivity.this, MAIL, getString(CallShowResources.Strings.call_show_release_mail_title), getString(CallShowResources.Strings.call_show_release_mail_desc));
        }
    }

    private static final String MAIL = "contact@mail.example";

    private static final Boolean DEBUG = false;
}
