/*
 * Keeps the latest battery state from broadcast intents in a process-wide singleton and passes
 * changes on to registered listeners. onBatteryChanged first forwards the raw intent to every
 * listener. It then compares the plugged flag, level and temperature with the stored values. Each
 * field that differs triggers its own callback, followed by onUpdated. A new listener is
 * immediately given the current plugged, level and temperature values, so it does not have to wait
 * for the next broadcast.
 */
package app.launcher;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BatteryMonitor {

    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so that
     * other threads see a fully constructed instance.
     */
    public static volatile BatteryMonitor instance = null;

    private Intent lastIntent;

    private int level = 0;
    /**
     * Holds the raw broadcast value in tenths of a degree; for example, 315 reads back as 31.5
     * from getTemperature.
     */
    private int temperatureTenths = 0;  //内部温度实际先乘以0.1
    private boolean plugged = false;

    private List<Listener> listeners = new ArrayList<>();

    public static interface Listener {

        void onUpdated();

        void onTemperatureChanged(float T);

        void onLevelChanged(int level);

        void onIntentChanged(Intent intent);
        void onPluggedChanged(boolean plugged);
    }

    /**
     * No-op implementation, so a caller can subclass it and override only the callbacks it needs.
     */
    public static class EmptyListener implements Listener {

        @Override
        public void onUpdated() {

        }

        @Override
        public void onTemperatureChanged(float T) {

        }

        @Override
        public void onLevelChanged(int level) {

        }

        @Override
        public void onIntentChanged(Intent intent) {

        }

        @Override
        public void onPluggedChanged(boolean plugged) {

        }
    }

    public static BatteryMonitor getInstance() {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor();
                }
            }
        }
        return instance;
    }

    private BatteryMonitor() {

    }

    /**
     * A null intent is ignored and leaves all stored state unchanged. Otherwise the intent is
     * stored and forwarded before any field is compared, so onIntentChanged fires on every call
     * even when nothing else changed.
     */
    public void onBatteryChanged(Intent intent) {
        if (intent == null) {
            return;
        }
        this.lastIntent = intent;

        List<Listener> listeners = getListeners();
        for (Listener l: listeners){
            l.onIntentChanged(lastIntent);
        }

        // Any nonzero plugged extra counts as plugged. A missing level extra defaults to 45 and a
        // missing temperature to 0. The updates below run in the order plugged, level,
        // temperature, so listeners receive callbacks in that order.
        boolean plugged = intent.getIntExtra("plugged", 0) != 0;
        int level1 = intent.getIntExtra("level", 45);
        int temp = intent.getIntExtra("temperature", 0);

        updatePlugged(plugged);
        updateLevel(level1);
        updateTemperature(temp);
    }

    /**
     * Stores the new level unconditionally but notifies only when it differs. Each listener gets
     * onLevelChanged and then onUpdated before the next listener is called.
     */
    private void updateLevel(int level1) {
        boolean changed = this.level != level1;
        this.level = level1;
        if (changed) {
            List<Listener> listeners = getListeners();
            for (Listener l : listeners) {
                l.onLevelChanged(level);
                l.onUpdated();
            }
        }
    }

    /**
     * Passes the raw tenths value, widened to float, to onTemperatureChanged, so listeners receive
     * 315.0 rather than 31.5. Only getTemperature applies the 0.1 scale.
     */
    private void updateTemperature(int temperatureTenths) {
        boolean changed = this.temperatureTenths != temperatureTenths;
        this.temperatureTenths = temperatureTenths;
        if (changed) {
            List<Listener> listeners = getListeners();
            for (Listener l : listeners) {
                l.onTemperatureChanged(this.temperatureTenths);
                l.onUpdated();
            }
        }
    }

    private void updatePlugged(boolean plugged) {
        boolean changed = this.plugged != plugged;
        this.plugged = plugged;
        if (changed) {
            List<Listener> listeners = getListeners();
            for (Listener l : listeners) {
                l.onPluggedChanged(this.plugged);
                l.onUpdated();
            }
        }
    }

    public int getLevel() {
        return level;
    }

    public float getTemperature() {
        return temperatureTenths * 0.1f;
    }

    public boolean isPlugged() {
        return plugged;
    }

    /**
     * A null listener is ignored. The new listener is primed with the current plugged, level and
     * temperature values, with temperature again in raw tenths, but receives no onUpdated or
     * onIntentChanged call. Adding the same listener twice registers it twice.
     */
    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        List<Listener> listeners = getListeners();
        listeners.add(listener);
        listener.onPluggedChanged(plugged);
        listener.onLevelChanged(level);
        listener.onTemperatureChanged(temperatureTenths);
    }

    /**
     * ArrayList.remove deletes only the first occurrence, so a listener added twice stays
     * registered once.
     */
    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }
        List<Listener> listeners = getListeners();
        listeners.remove(listener);
    }

    public void clearListeners() {
        getListeners().clear();
    }

    private synchronized List<Listener> getListeners() {
        return listeners;
    }
}
