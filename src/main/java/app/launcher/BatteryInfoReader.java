/*
 * Keeps one shared BatteryInfo snapshot filled from battery-status intents. Callers either pass an
 * intent they received to updateFromIntent or call refresh, which fetches the current sticky
 * battery broadcast. Both routes go through parseBatteryInfo, which rewrites the same BatteryInfo
 * object in place and returns it.
 */
package app.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.performance.model.BatteryInfo;

import java.lang.reflect.Method;

public class BatteryInfoReader {
    /**
     * Double-checked creation under the class lock. The application context is kept, so the
     * singleton does not hold on to an activity passed in.
     */
    public static BatteryInfoReader getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryInfoReader.class) {
                if (instance == null) {
                    instance = new BatteryInfoReader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    static {
		// Reflection failures are swallowed. Both Method fields stay null when the lookup fails or
		// the device is below API 17.
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				Class<?> cls = Class.forName("android.provider.Settings$Global");
				getIntMethod = cls.getDeclaredMethod("getInt",
						ContentResolver.class, String.class, Integer.TYPE);
				BatteryInfoReader.getIntMethod.setAccessible(true);
				putIntMethod = cls.getDeclaredMethod("putInt",
						ContentResolver.class, String.class, Integer.TYPE);
				BatteryInfoReader.putIntMethod.setAccessible(true);
			} catch (Exception e) {
			}
		}
	}
    private BatteryInfoReader(Context context) {
        appContext = context;
        batteryInfo = new BatteryInfo();
    }

    public void updateFromIntent(Intent intent) {
        batteryInfo = parseBatteryInfo(intent);
    }

    public void refresh() {
        // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything. A null result leaves the previous snapshot as it was.
        Intent intent = appContext.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            updateFromIntent(intent);
        }
    }

    public final synchronized BatteryInfo parseBatteryInfo(Intent intent) {
        BatteryInfo info = this.batteryInfo;
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        // Converts to a percentage with float division. For example, level 45 on scale 50 gives
        // 90, and missing extras default to 0 of 100, which gives 0.
        info.level = ((int) (level * 100.0F / scale));
        this.batteryInfo.status = intent.getIntExtra("status", 4);
        this.batteryInfo.plugged = intent.getIntExtra("plugged", 1);
        this.batteryInfo.health = intent.getIntExtra("health", 1);
        this.batteryInfo.voltage = intent.getIntExtra("voltage", 4000);
        // Readings below 1,000,000 are divided by 1000 and larger ones by 1,000,000, so 4200 and
        // 4,200,000 end at the same value.
        if (this.batteryInfo.voltage < 1000000.0F) {
            this.batteryInfo.voltage /= 1000.0F;
        } else {
            this.batteryInfo.voltage /= 1000000.0F;
        }
        // The extra is in tenths of a degree, so the default 320 becomes 32.0.
        this.batteryInfo.temperature = (intent.getIntExtra("temperature", 320) / 10.0F);
        this.batteryInfo.technology = intent.getStringExtra("technology");
        if (TextUtils.isEmpty(this.batteryInfo.technology)) {
            this.batteryInfo.technology = "Li-ion";
        }
        return this.batteryInfo;
    }

    private Context appContext;
    private BatteryInfo batteryInfo;
    public static BatteryInfoReader instance;
    static Method getIntMethod;
    static Method putIntMethod;

}
