package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayDeque;

/**
 * The CPU cooler's temperature source. The device reports no CPU temperature to apps, so the
 * battery temperature (ACTION_BATTERY_CHANGED, through BatteryMonitor) stands for it. While
 * started it keeps the last readings for an average, and unless paused it raises the overheat
 * notification at most once per notification interval.
 */
public class CpuCoolerCore extends BatteryMonitor.EmptyListener {
	private static final int SAMPLES = 10;

	private final Context context;
	private final ArrayDeque<Float> samples = new ArrayDeque<>();
	private float temperature;
	private boolean started;
	private boolean paused;

	public CpuCoolerCore(Context context) {
		this.context = context.getApplicationContext();
	}

	public synchronized void start() {
		if (!started) {
			started = true;
			BatteryMonitor.getInstance().addListener(this);
		}
	}

	public synchronized void stop() {
		if (started) {
			started = false;
			BatteryMonitor.getInstance().removeListener(this);
		}
	}

	/** Stops the overheat notification until resume; readings go on. */
	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
	}

	@Override
	public void onTemperatureChanged(float tenths) {
		if (tenths > 0) {
			addSample(tenths / 10f);
		}
	}

	private void addSample(float celsius) {
		boolean alert;
		synchronized (this) {
			temperature = celsius;
			samples.addLast(celsius);
			if (samples.size() > SAMPLES) {
				samples.removeFirst();
			}
			alert = started && !paused;
		}
		if (alert && celsius >= CpuTempPrefs.getOverheatPivot(context)) {
			long interval = CpuTempConfig.getProvider().getLongValue(context, 2);
			long last = TempNotifier.getLastNotifiedTime(context);
			long now = System.currentTimeMillis();
			if (last <= 0 || now < last || now - last >= interval) {
				TempNotifier.notifyIfHot(context, celsius);
			}
		}
	}

	/** The latest reading in °C; reads the sticky battery broadcast when none came in yet. */
	public float readTemperature() {
		synchronized (this) {
			if (temperature > 0) {
				return temperature;
			}
		}
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int tenths = battery == null ? 0 : battery.getIntExtra("temperature", 0);
		if (tenths > 0) {
			addSample(tenths / 10f);
		}
		return tenths / 10f;
	}

	public synchronized float getAverageTemp() {
		if (samples.isEmpty()) {
			return temperature;
		}
		float sum = 0;
		for (float sample : samples) {
			sum += sample;
		}
		return sum / samples.size();
	}

	/** Where temp lies between the high pivot (0) and the overheat pivot (1), clamped. */
	public float convertLevel(float temp) {
		float high = CpuTempPrefs.getHighPivot(context);
		float overheat = CpuTempPrefs.getOverheatPivot(context);
		if (overheat <= high) {
			return temp >= overheat ? 1f : 0f;
		}
		return Math.max(0f, Math.min(1f, (temp - high) / (overheat - high)));
	}

	/** Whether a reading is at hand. */
	public boolean isActive() {
		return readTemperature() > 0;
	}

	public synchronized boolean isAlertEnabled() {
		return started && !paused;
	}

	/** The average of the recent readings is above the high pivot. */
	public boolean isOverheating() {
		return getAverageTemp() > CpuTempPrefs.getHighPivot(context);
	}

	/** The latest reading reached the overheat pivot. */
	public boolean needsCooling() {
		return readTemperature() >= CpuTempPrefs.getOverheatPivot(context);
	}
}
