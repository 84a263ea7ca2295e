/*
 * Posts a one-off cleanup notification whose tap starts LauncherService with the boost-toast
 * action and the boost-notification source flag. The current time picks one of two styles. One is
 * a progress notification fed by BoosterManager's total memory, available memory and cached ratio.
 * The other is a plain notification sent through NotificationHelper. Both styles pass 359 as the
 * notification id, the same number used as the pending intent's request code.
 */
package app.launcher;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalrolin.project_xal.launcher.service.LauncherService;

class BoostToastSender {

    static void showBoostToast(Context context) {
        // Without a context nothing is built or posted.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LauncherService.class);
        intent.setAction("action.float.boost.toast");
        intent.putExtra("float_booster_position_flags", BoosterUtils.SOURCE_BOOST_NOTIFICATION);
        // Alternates between the memory-progress and the plain notification style.
        int variant = (int) (System.currentTimeMillis() % 2L);
        String bigTitle;
        String bigContent;
        String title;
        int image1;
        int image2;
        if (variant == 1) {
            title = context.getResources().getString(2131756126);
            intent.putExtra("float_booster_position_flags", BoosterUtils.SOURCE_BOOST_NOTIFICATION);
            bigTitle = context.getResources().getString(2131755506);
            bigContent = context.getResources().getString(2131756127);
            image1 = 2131231526;
            image2 = 2131231527;
        } else {
            bigTitle = context.getResources().getString(2131756128);
            bigContent = context.getResources().getString(2131756127);
            title = context.getResources().getString(2131756606);
            intent.putExtra("float_booster_position_flags", BoosterUtils.SOURCE_BOOST_NOTIFICATION);
            image1 = 2131231529;
            image2 = 2131231528;
        }
        // FLAG_CANCEL_CURRENT cancels any pending intent already registered under request code 359
        // for this intent, so the tap always carries the extras just set.
        PendingIntent pendingIntent = PendingIntent.getService(context, 359, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (variant == 1) {
            long current = BoosterManager.getInstance().getTotalMemory();
            // Used memory is total minus currently available; for example, 4,000,000 total and
            // 1,500,000 available give 2,500,000.
            long used = current - BoosterManager.getInstance().readAvailableMemory();
            // The cached ratio is scaled to a whole percent by truncation, so 0.737 becomes 73.
            int percent = (int) (BoosterManager.getInstance().getCachedRatio() * 100f);
            NotificationHelper.showProgressCleanNotification(359, image1, String.valueOf(percent), "%", bigTitle, image2, title, pendingIntent, current, used, 1);
        } else {
            NotificationHelper.showCleanNotification(359, image1, bigTitle, bigContent, title, bigTitle, image2, pendingIntent, true, 4);
        }
    }
}
