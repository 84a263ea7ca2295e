package app.launcher;

import android.content.Context;
import android.content.Intent;

import org.ellalor.share.sms.ui.SmsSelectContactActivity;

import java.util.List;

/**
 * Sends a text by SMS: to the given numbers through the SMS app, or, with none given, through the
 * contact picker, where the user chooses whom to send it to.
 */
public final class SmsSender {
    private SmsSender() {
    }

    public static void send(Context context, String text, List<String> numbers) {
        if (numbers != null) {
            SmsUtils.sendSms(context, text, numbers);
            return;
        }
        Intent intent = new Intent(context, SmsSelectContactActivity.class);
        intent.putExtra("share_content", text);
        if (!CommonUtil.startActivity(context, intent)) {
            SmsUtils.sendSms(context, text, null);
        }
    }
}
