/*
 * Builds and shows a themed CustomDialog for a numeric dialog type and returns the builder's
 * dismiss task so the caller can close it later. Styling shared by all types comes first: the
 * theme colour, backgrounds, padding and the two listeners, with listenerLeft on the negative
 * button and listenerRight on the positive one. The type then picks title, content and button text
 * and which buttons or extra views appear. Finally the content text view and the caller's optional
 * view are attached, and the dialog is shown.
 */
package app.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavik.discovery.pub.DiscoveryNearbySettingView;
import com.lanvavik.discovery.widget.AVLoadingIndicatorView;

public class NetworkDialogFactory {
    public Runnable createDialog(final int dialogType, final Activity activity, final RadarTheme theme, final DialogInterface.OnClickListener listenerLeft, final DialogInterface.OnClickListener listenerRight, final View view) {
        final CustomDialog.Builder builder;
        String negativeText = null;
        final Resources resources = activity.getResources();
        final int dimensionPixelSize = resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_title_content_size);
        final int color = theme.getColor(0);
        final Drawable background = theme.getIconDrawable(30);
        final Drawable positiveBackground = theme.getIconDrawable(31);
        final int padding = resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_lr_padding);
        // Outside touches do not cancel the dialog, so only its buttons, the title exit or a back
        // press close it.
        builder = new CustomDialog.Builder(activity).setBackground(background).setTitleColor(color).setNegativeBackground(color, null).setPositiveBackground(color, positiveBackground)
                .setHorizontalPadding(padding).setVerticalPadding(padding)
                .setCancelOnTouchOutside(false)
                .setNegativeListener(listenerLeft).setPositiveListener(listenerRight);
        String title;
        String content;
        String positiveText;
        // Types 0 and 6 show both buttons, types 1, 4 and 5 show only the positive one, type 3
        // shows a spinner with the button bar hidden, and any other type sets no title, content or
        // button text.
        if (dialogType == 0) {
            title = resources.getString(AnimationResources.string.discovery_no_network_title);
            content = resources.getString(AnimationResources.string.discovery_no_network_content);
            negativeText = resources.getString(AnimationResources.string.discovery_no_network_cancel);
            positiveText = resources.getString(AnimationResources.string.discovery_no_network_check);
        } else if (dialogType == 1) {
            title = resources.getString(AnimationResources.string.discovery_no_data_title);
            content = resources.getString(AnimationResources.string.discovery_no_data_content);
            positiveText = resources.getString(AnimationResources.string.discovery_no_data_retry);
            builder.setNegativeVisible(false);
        } else if (dialogType == 4) {
            title = resources.getString(AnimationResources.string.discovery_no_data_second_retry_title);
            content = resources.getString(AnimationResources.string.discovery_no_data_second_retry_content);
            positiveText = resources.getString(AnimationResources.string.discovery_no_data_second_retry_try);
            builder.setNegativeVisible(false);
        } else if (dialogType == 3) {
            title = resources.getString(AnimationResources.string.discovery_dialog_type_connection_initializing_title);
            content = resources.getString(AnimationResources.string.discovery_dialog_type_connection_initializing_content);
            builder.setNegativeVisible(false);
            builder.setPositiveVisible(false);
            final AVLoadingIndicatorView spinner = new AVLoadingIndicatorView(activity);
            spinner.setIndicatorColor(color);
            // The spinner is 70 dp tall and centred; it goes into the second content area.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(activity, 70.0f));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            spinner.setLayoutParams(layoutParams);
            builder.setSecondContentView(spinner);
            builder.setButtonsVisible(false);
            positiveText = null;
        } else if (dialogType == 5) {
            title = resources.getString(AnimationResources.string.discovery_video_guide_go_apps_title);
            content = resources.getString(AnimationResources.string.discovery_video_guide_go_apps_content);
            positiveText = resources.getString(AnimationResources.string.ok);
            builder.setNegativeVisible(false);
        } else if (dialogType == 6) {
            title = resources.getString(AnimationResources.string.apus_discovery_nearby_people_setting_title);
            content = resources.getString(AnimationResources.string.apus_discovery_nearby_people_setting_content);
            positiveText = resources.getString(AnimationResources.string.apus_discovery_nearby_people_setting_cancel);
            negativeText = resources.getString(AnimationResources.string.apus_discovery_nearby_people_setting_confirm);
            builder.setNegativeVisible(true);
            builder.setCancelOnTouchOutside(false);
            builder.setKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
                    // Returning false lets the dialog's own back handling still run, so
                    // onBackPressed also fires and finishes the activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        DiscoveryNearbySettingView.backKeyDismissed = true;
                        dialogInterface.dismiss();
                    }
                    return false;
                }
            });
        } else {
            title = null;
            content = null;
            positiveText = null;
        }
        final TextView textView = new TextView(activity);
        textView.setText(content);
        // Pixels, matching the pixel size read from the dimension.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) dimensionPixelSize);
        textView.setTextColor(color);
        // Null negative text leaves the negative button hidden where a type hid it, because only
        // non-null text makes it visible again. A null view leaves the second area as set above; a
        // non-null view replaces type 3's spinner.
        builder.setTitle(title).setContentView(textView).setNegativeText(negativeText).setPositiveText(positiveText).setSecondContentView(view);
        DialogUtil.show(builder.build());
        // The task dismisses only while the activity is not finishing.
        return builder.getDismissTask();
    }
}
