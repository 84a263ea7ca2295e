/*
 * Launcher guide that, after an event reports an applied wallpaper package, shows a one-time
 * dialog inviting the user to share that package's store page. onEvent stores the package name,
 * and showGuide checks the shown flag, cell counts and package prefix before building the dialog.
 * The dialog's listeners persist the shown flag, log stats and tear the guide down on dismiss.
 * Sharing races a short-link request against a delayed fallback task, and tipShown lets only one
 * of them open the share chooser.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;

import java.lang.ref.WeakReference;

/**
 * show guide tip, when an applied live wallpaper package is detected.
 * steps:
 * 1.receive a wallpaper package
 * 2.show the tip only once, when cell count X and Y are the same
 */
@SuppressLint("LongLogTag")
public class LiveWallpaperGuide extends LauncherStateGuide {
    /**
     * Preference key in the "l_guide_sp" file; once it is true, showGuide removes this guide
     * instead of showing it.
     */
    private final static String KEY_HAS_SHOWN = "sp_key_af_set_l_w_s_s_d_has_shown";
    private final Context context;
    private DiffusionConfirmDialog dialog;
    /**
     * Set only by onEvent and cleared on dismiss; showGuide does nothing while it is empty.
     */
    private String packageName;
    /**
     * Shared by the short-link callback and ShareTipTask. Whichever sets it first opens the
     * chooser, and the other then does nothing.
     */
    private boolean tipShown;

    public LiveWallpaperGuide(LauncherGuideController controller) {
        super(controller);
        context = LauncherApp.getContext();
    }

    @Override
    protected void showGuide() {
        // Checked first so that a guide already shown in an earlier session unregisters itself.
        if (PreferenceUtils.getBoolean(context, "l_guide_sp", KEY_HAS_SHOWN, false)) {
            controller.removeGuide(this);
            return;
        }

        // Unequal cell counts only skip this call; the guide stays registered.
        if (getCellCountX() != getCellCountY()) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) return;
        // Only packages with this name prefix get the dialog.
        if (!packageName.contains("com.lanvavik.livewallpaper.")) {
            return;
        }

        final SpannableStringBuilder strBuilder = buildMessage();
        final Drawable icon = loadDialogImage();

        // The dialog is built on the controller's launcher context, while strings and drawables
        // come from the application context.
        dialog = new DiffusionConfirmDialog(controller.getLauncherContext());
        dialog.setMessage(strBuilder);
        dialog.enableDiffusion();
        dialog.setPrimaryButton(
                context.getResources().getString(R.string.right_share),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveWallpaperGuide.this.onShareClick(v);
                    }
                }
        );
        dialog.setSecondaryButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveWallpaperGuide.this.onCloseClick(v);
                    }
                }
        );
        dialog.setIcon(icon);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                LiveWallpaperGuide.this.onDialogShown(dialogInterface);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                LiveWallpaperGuide.this.onDialogDismissed(dialogInterface);
            }
        });

        controller.tryShowDialog(dialog, false);
    }

    private void onShareClick(final View v) {
        DialogUtils.dismissSafely(dialog);
        shareAppLink();

        StatsLogger.clickEvent("live_wallpaper_share").send();
    }

    private void onCloseClick(final View v) {
        DialogUtils.dismissSafely(dialog);
    }

    private void onDialogShown(final DialogInterface dialog) {
        // update flag, make sure it only show once
        PreferenceUtils.putBoolean(context,
                "l_guide_sp",
                KEY_HAS_SHOWN,
                true
        );

        StatsLogger.showEvent("live_wallpaper_share").send();
    }

    private void onDialogDismissed(final DialogInterface dialog) {
        // Every dismissal ends here: the controller releases the dialog, a flag in the theme
        // preferences is reset to false, and the guide is removed.
        controller.dismissDialog(this.dialog);

        // 恢复展示弹窗引导
        PreferenceUtils.putBoolean(LauncherApp.getContext(), LauncherThemePrefs.getInstance().getPrefsName(),
                "sp_key_first_launch_live_wallpaper_has_shown", false);

        // Clearing packageName keeps showGuide idle until a new event supplies a package.
        controller.removeGuide(this);
        packageName = null;
    }

    /**
     * Loads the dialog image from the wallpaper package, or the default one.
     */
    private Drawable loadDialogImage() {
        Drawable icon = null;
        try {
            Resources res = context.getPackageManager().
                    getResourcesForApplication(packageName);
            // getIdentifier returns 0 when no drawable of that name exists, so only a positive id
            // is loaded.
            final int resId = res.getIdentifier(
                    "apus_livewallpaper_expand_dialog_image",
                    "drawable",
                    packageName
            );
            if (resId > 0) {
                icon = res.getDrawable(resId);
            }

        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Falls back to the bundled image when the package is missing or has no such drawable.
        if (icon == null) {
            // Default icon
            icon = context.getResources().getDrawable(
                    R.drawable.apus_livewallpaer_dialog_default_icon
            );
        }

        return icon;
    }

    private SpannableStringBuilder buildMessage() {
        // The label fills the format's placeholder, and that same text is then located so it can
        // be made bold.
        final String name = AppListManager.getAppLabel(context, packageName);
        final String format = context.getResources().getString(R.string.content_to_share);
        final String msg = String.format(format, name);

        final SpannableStringBuilder strBuilder = new SpannableStringBuilder(msg);
        try {
            // If the label can't be found, indexOf gives -1 and setSpan throws; the catch then
            // rebuilds the builder as plain text without bold.
            int i = msg.indexOf(name);
            strBuilder.setSpan(new ClickableSpan() {
                // Overriding without calling super drops the default link color and underline,
                // leaving only bold; the click handler does nothing.
                @Override
                public void updateDrawState(TextPaint ds) {
                    // 加粗
                    ds.setFakeBoldText(true);
                }

                @Override
                public void onClick(View widget) {
                }
            }, i, i + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {
            strBuilder.clear();
            strBuilder.append(msg);
        }

        return strBuilder;
    }

    private void shareAppLink() {
        // Reset before each share so that either path below may open the chooser once.
        tipShown = false;
        final String url = buildPlayStoreUrl();
        final Runnable tipTask = new ShareTipTask(this, url);

        // Fallback: if no short link arrives within 2000 ms, ShareTipTask shares the full URL.
        // Example: a link at 500 ms opens the chooser and cancels the task, while a link at 3000
        // ms finds tipShown already true and is ignored.
        controller.postWithDelay(tipTask, 2000L);
        ShortLinkHelper.shorten(
                LauncherApp.getContext(),
                url,
                new ShortLinkHelper.Callback() {
                    @Override
                    public void onSuccess(String shortLink) {
                        if (controller != null && !tipShown) {
                            String inviteText = String.format(context.getString(R.string.msg_invite), shortLink);
                            ShareIntentUtils.shareTextChooser(
                                    controller.getLauncherContext(),
                                    context.getResources().getString(R.string.share_via),
                                    inviteText
                            );

                            tipShown = true;
                            controller.cancelGuide(tipTask);
                        }
                    }

                    @Override
                    public void onError() {
                        if (controller != null && !tipShown) {
                            // On failure the full URL is shared instead, with the same once-only
                            // guard and task cancellation.
                            String inviteText = String.format(context.getString(R.string.msg_invite), url);
                            ShareIntentUtils.shareTextChooser(
                                    controller.getLauncherContext(),
                                    context.getResources().getString(R.string.share_via),
                                    inviteText
                            );

                            tipShown = true;
                            controller.cancelGuide(tipTask);
                        }
                    }
                }
        );
    }

    private String buildPlayStoreUrl() {
        StringBuilder sb = new StringBuilder();
        // Store details address for packageName, followed by a fixed, already-encoded referrer
        // query.
        sb.append("https://play.google.com/store/apps/details?id=")
                .append(packageName)
                .append("&referrer=id%3D120010%26utm_source%3DProshare%26utm_campaign%3D120010");
        return sb.toString();
    }

    @Override
    protected void hideGuide() {
    }

    @Override
    protected void onEvent(CodeEvent event) {
        // The base handling runs first. Then only a success result carrying a String with this
        // event code updates packageName.
        super.onEvent(event);

        if (event.code == 1010010
                && event.arg == Activity.RESULT_OK
                && event.data instanceof String) {
            packageName = (String) event.data;
        }
    }

    /**
     * Shares the full link if no short link arrived in time.
     */
    static class ShareTipTask implements Runnable {
        private String message;
        /**
         * Held weakly so the pending task does not keep the guide alive; if the guide has been
         * collected, run does nothing.
         */
        private WeakReference<LiveWallpaperGuide> owner;

        ShareTipTask(LiveWallpaperGuide guide, String message) {
            this.message = message;
            owner = new WeakReference<>(guide);
        }

        @Override
        public void run() {
            if (owner == null) return;
            if (owner.get() == null) return;

            LiveWallpaperGuide guide = owner.get();
            final Context context = guide.controller.getLauncherContext();
            // Skips sharing if the short-link callback has already opened the chooser.
            if (guide.controller != null && !guide.tipShown) {
                String inviteText = String.format(context.getString(R.string.msg_invite), message);
                ShareIntentUtils.shareTextChooser(
                        context,
                        context.getResources().getString(R.string.share_via),
                        inviteText
                );

                guide.tipShown = true;
            }
        }
    }
}
