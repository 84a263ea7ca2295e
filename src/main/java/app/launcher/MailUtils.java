package app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands mails and the agreement link to the apps that handle them.
 */
public class MailUtils {
    private static final String MAIL_ADDRESS = "contact@mail.example";

    public static String getMailAddress() {
        return MAIL_ADDRESS;
    }

    /** Opens a link to the address in whatever app handles it. */
    public static void openLink(Activity activity, String address) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + address)));
    }

    public static void sendMail(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToastResId(activity, R.string.call_show_no_mail_app);
        }
    }
}
