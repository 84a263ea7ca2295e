package app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrolin.project_xal.launcher.settings.feedback.FeedbackActivity;

/**
 * Feedback by mail from the about screen: a mail to the feedback address, its subject naming the
 * app and version.
 */
public final class FeedbackHelper {
    private FeedbackHelper() {
    }

    public static void sendFeedback(Activity activity) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_mail_subject,
                activity.getString(R.string.app_name), AppIdentity.getVersionName()));
        try {
            activity.startActivity(mail);
        } catch (Exception e) {
            // no mail app: the in-app form takes the feedback instead
            FeedbackActivity.start(activity);
        }
    }
}
