/*
 * Thin facade over one CpuCoolerCore created from the context passed at construction: every method
 * forwards to that core and returns its result unchanged. getTemperature and getLoad both return
 * the core's readTemperature value, and CpuCoolerHolder keeps one shared instance.
 */
package app.launcher;

import android.content.Context;

public class CpuCoolerController {
    private CpuCoolerCore cooler;

    CpuCoolerController(Context activityContext) {
        super();
        this.cooler = new CpuCoolerCore(activityContext);
    }

    public float getTemperature() {
        return this.cooler.readTemperature();
    }

    public void start() {
        this.cooler.start();
    }

    public void pause() {
        this.cooler.pause();
    }

    public void resume() {
        this.cooler.resume();
    }

    public float convertLevel(float temp) {
        return this.cooler.convertLevel(temp);
    }

    public float getAverageTemp() {
        return this.cooler.getAverageTemp();
    }

    public boolean isActive() {
        return this.cooler.isActive();
    }

    public void stop() {
        this.cooler.stop();
    }

    public boolean isOverheating() {
        return this.cooler.isOverheating();
    }

    public boolean isAlertEnabled() {
        return this.cooler.isAlertEnabled();
    }

    public boolean needsCooling() {
        return this.cooler.needsCooling();
    }

    public float getLoad() {
        return this.cooler.readTemperature();
    }
}
