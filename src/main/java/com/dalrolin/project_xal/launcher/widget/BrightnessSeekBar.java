/*
 * Slider layout that shows and sets screen brightness through a TorchController supplied by
 * TorchControllerProvider. Between calls to registerObservers and unregisterObservers, it follows
 * outside changes by watching the controller's icon URI and the system brightness and
 * brightness-mode settings. Starting a touch reports the click and checks write-settings
 * permission, opening the system permission screen when it is missing. Ending a touch writes the
 * slider value through the controller, or, without permission, moves the slider back to the
 * current value. The slider shows getIntensity when isEnabledByUser is true and getLevel
 * otherwise.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.LauncherApp;
import app.launcher.DensityUtils;
import app.launcher.IconFontText;
import app.launcher.WriteSettingsChecker;
import app.launcher.SettingsReporter;
import app.launcher.SwitchController;
import app.launcher.TorchController;
import app.launcher.TorchControllerProvider;

public class BrightnessSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    private TorchController brightnessHelper;

    private SeekBar seekBar;
    private Context context;
    private ContentResolver contentResolver;

    /**
     * Bound to the looper of the constructing thread, so all three observers' onChange runs there
     * and can touch seekBar directly.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private ContentObserver uriObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            float intensity = brightnessHelper.getIntensity(context);
            // skip NaN
            if (intensity == intensity) {
                seekBar.setProgress((int) intensity);
            }
        }
    };

    private ContentObserver brightnessObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            int level = brightnessHelper.getLevel(context);
            seekBar.setProgress(level);
        }
    };

    private ContentObserver modeObserver = new ContentObserver(handler) {
        // Picks the same source as the constructor, because a mode change can switch between the
        // intensity and level readings.
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (brightnessHelper.isEnabledByUser(context)) {
                float intensity = brightnessHelper.getIntensity(context);
                if (intensity == intensity) {
                    seekBar.setProgress((int) intensity);
                }
            } else {
                int level = brightnessHelper.getLevel(context);
                seekBar.setProgress(level);
            }
        }
    };

    private SeekBarCallback callback;

    public void setSeekBarCallBack(SeekBarCallback callback) {
        this.callback = callback;
    }

    /**
     * Called only from onStartTrackingTouch, and only when write-settings permission is held.
     */
    public interface SeekBarCallback {

        void onTrackingStart();
    }

    public BrightnessSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BrightnessSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        brightnessHelper = TorchControllerProvider.getController(context);

        inflate(context, R.layout.layout_brightness_seekbar, this);

        ImageView ivBigSun = (ImageView) findViewById(R.id.iv_big_sun);
        ImageView ivSmallSun = (ImageView) findViewById(R.id.iv_small_sun);
        ivBigSun.setImageDrawable(IconFontText.createIcon(R.string.icon_sun_256, R.color.secondText));
        ivSmallSun.setImageDrawable(IconFontText.createIcon(R.string.icon_sun_128, R.color.colorAccent));

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // The maximum comes from getMode(); setProgress clamps any later level or intensity to the
        // range 0..max.
        seekBar.setMax(brightnessHelper.getMode());
        seekBar.setOnSeekBarChangeListener(this);

        int seekbarMargin = DensityUtils.dip2px(getContext(), 8.0F);
        // The horizontal padding is 8dp converted to pixels, while the vertical 12 is raw pixels.
        seekBar.setPadding(seekbarMargin, 12, seekbarMargin, 12);

        if (brightnessHelper.isEnabledByUser(context)) {
            // Unlike the observers there is no NaN check here; casting NaN to int gives 0.
            seekBar.setProgress((int) brightnessHelper.getIntensity(context));
        } else {
            int level = brightnessHelper.getLevel(context);
            seekBar.setProgress(level);
        }
        contentResolver = context.getContentResolver();
    }

    /**
     * Each observer is registered only when its URI is non-null, and with notifyForDescendants
     * false, so only changes to that exact URI are delivered. Pair every call with
     * unregisterObservers, or the resolver keeps a reference to this view.
     */
    public void registerObservers() {
        Uri iconUri = brightnessHelper.getIconUri();
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Uri brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);

        if (iconUri != null) {
            contentResolver.registerContentObserver(iconUri, false, uriObserver);
        }
        if (brightnessUri != null) {
            contentResolver.registerContentObserver(brightnessUri, false, brightnessObserver);
        }
        if (brightnessModeUri != null) {
            contentResolver.registerContentObserver(brightnessModeUri, false, modeObserver);
        }
    }

    public void unregisterObservers() {
        contentResolver.unregisterContentObserver(uriObserver);
        contentResolver.unregisterContentObserver(brightnessObserver);
        contentResolver.unregisterContentObserver(modeObserver);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reported before the permission check, so every touch is counted, even when permission is
        // missing.
        SettingsReporter.reportSettingsHomepage("bright", "click");

        if (WriteSettingsChecker.canWriteSettings(LauncherApp.getContext())) {
            if (brightnessHelper.isEnabledByUser(context)) {
                // The optional SwitchController is refreshed after this call so its own views can
                // catch up.
                brightnessHelper.setSosWithCallback(context, true, null);
                if (switchController != null) {
                    switchController.refreshAll();
                }
            }

            if (callback != null) {
                callback.onTrackingStart();
            }
        } else {
            // Without permission the callback is not notified; the system permission screen opens
            // instead.
            getWriteSettingPermission();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Read before the permission check because both branches need it.
        boolean enabled = brightnessHelper.isEnabledByUser(context);
        if (WriteSettingsChecker.canWriteSettings(LauncherApp.getContext())) {
            if (enabled) {
                // This runs before setBrightness, so the slider value is applied after the
                // controller's enabled state is turned off.
                brightnessHelper.setSosWithCallback(context, false, null);
            }
            brightnessHelper.setBrightness(context, seekBar.getProgress());
        } else {
            if (enabled) {
                // Nothing was written, so the slider returns to the controller's current value.
                this.seekBar.setProgress((int) brightnessHelper.getIntensity(context));
            } else {
                int level = brightnessHelper.getLevel(context);
                this.seekBar.setProgress(level);
            }
        }
    }

    /**
     * Static and based on the application context; below API 23 it does nothing.
     */
    public static void getWriteSettingPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(LauncherApp.getContext())) {
            } else {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + LauncherApp.getContext().getPackageName()));
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LauncherApp.getContext().startActivity(intent);
                } catch (Exception localException) {
                }
            }
        }
    }

    /**
     * Optional; while it is null, onStartTrackingTouch skips the refresh.
     */
    private SwitchController switchController;

    public void setSwitchController(SwitchController switchController) {
        this.switchController = switchController;
    }
}
