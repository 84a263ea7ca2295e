/*
 * Learns a hot-temperature threshold from battery temperature readings, kept in a singleton. The
 * first ten distinct readings fill a sample list. After that, a reading more than 5 below the
 * lowest sample replaces the highest, and one more than 5 above the highest replaces the lowest.
 * Each replacement recomputes the minimum, the maximum and the threshold. save serializes the
 * sample list to batttemp.dat in the app files directory, only when it has changed, and the
 * constructor restores it.
 */
package app.launcher;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class TemperatureTracker {
    /**
     * Number of samples collected before the extremes and the threshold are computed.
     */
    private static final int CountToCalc = 10;
    private static TemperatureTracker instance;
    /**
     * maxTemp and minTemp stay 0 until computed, and the "<= 0" checks below use that to detect
     * the uncomputed state. They are boxed Integers, which matters for samples.remove.
     */
    private Integer maxTemp = 0;
    private Integer minTemp = 0;
    private Float hotTemp = 0.0f;
    private ArrayList<Integer> samples;
    private int lastTemp = 0;
    private Context appContext;
    private boolean dirty;

    /**
     * load may replace samples with the stored list. dirty starts false so that unchanged restored
     * data is not rewritten.
     */
    private TemperatureTracker(Context context) {
        this.appContext = context.getApplicationContext();
        load();
        if (this.samples == null) {
            this.samples = new ArrayList<>(10);
        }
        this.dirty = false;
    }

    /**
     * The context is used only by the first call, which creates the instance.
     */
    public static synchronized TemperatureTracker getInstance(Context context) {
        TemperatureTracker temperatureTracker;
        synchronized (TemperatureTracker.class) {
            if (instance == null) {
                instance = new TemperatureTracker(context);
            }
            temperatureTracker = instance;
        }
        return temperatureTracker;
    }

    /**
     * dirty is cleared before writing, so a later save with no new readings skips writing whatever
     * this write's outcome was.
     */
    public void save() {
        if (this.dirty) {
            Log.v("TempCalc", "save to file");
            this.dirty = false;
            //存储所有的温度样本
            AssetUtils.writeObject(this.samples, new File(this.appContext.getFilesDir(), "batttemp.dat"));
            return;
        }
        Log.v("TempCalc", "data not changed, don't need save");
    }

    /**
     * A stored object that is not an ArrayList is logged and ignored. Element types are not
     * checked by this cast.
     */
    private void load() {
        Object stored = AssetUtils.readObject(new File(this.appContext.getFilesDir(), "batttemp.dat"));
        if (stored != null) {
            try {
                this.samples = (ArrayList) stored;
                Log.d("TempCalc", "init from file, list size=" + this.samples.size());
            } catch (Exception e) {
                Log.w("TempCalc", "err", e);
            }
        }
    }

    /**
     * Requires a non-empty list, because get(0) throws on an empty one.
     */
    private void updateExtremes() {
        Integer highest = this.samples.get(0);
        Integer lowest = this.samples.get(0);
        for (Integer sample : this.samples) {
            int value = sample;
            if (highest < value) {
                highest = sample;
            }
            if (lowest > value) {
                lowest = sample;
            }
        }
        Log.d("TempCalc", "high=" + highest + ", low=" + lowest);
        this.maxTemp = highest;
        this.minTemp = lowest;
    }

    /**
     * Example: with a minimum of 300 and a maximum of 400, 300 + 100 * 0.8 = 380, and dividing by
     * 10 gives 38.0.
     */
    private void calculateHotTemp() {
        if (this.samples.size() >= 10) {
            if (this.maxTemp.intValue() <= 0.0f && this.minTemp.intValue() <= 0.0f) {
                updateExtremes();
            }
            //差值  最小值+   差*80%     * 再除以10（减1位置）
            this.hotTemp = ((float) this.minTemp.intValue() + (((float) this.maxTemp.intValue() - (float) this.minTemp.intValue()) * 0.8f)) / 10.0f;
            Log.d("TempCalc", "calc hot temp=" + this.hotTemp + ", low=" + this.minTemp + ", hot=" + this.maxTemp);
        }
    }

    public void addTemperature(int temp) {
        recordTemperature(temp);
    }

    private void recordTemperature(int temp) {
        // A reading equal to the previous one is ignored unless lastTemp is still 0 or below.
        // lastTemp is not persisted, so after a restart the first reading always counts.
        if (this.lastTemp <= 0 || temp != this.lastTemp) {
            this.dirty = true;
            this.lastTemp = temp;
            Log.v("TempCalc", "new temp=" + temp + ", size before=" + this.samples.size());
            if (this.samples.size() < CountToCalc) {//样本数小于10
                this.samples.add(Integer.valueOf(temp));//记录单次温度样本
                if (this.samples.size() >= CountToCalc) {
                    Log.d("TempCalc", "records reaches 10");
                    updateExtremes();
                }
            }
            // This block also runs right after the tenth sample is added. That reading is then
            // compared with extremes that already include it, so it cannot be more than 5 outside
            // them.
            if (this.samples.size() >= CountToCalc) {//样本数达到10个或以上
                // Covers samples restored from the file, whose extremes have not yet been computed
                // in this run.
                if (this.maxTemp <= 0 && this.minTemp <= 0) {
                    updateExtremes();
                }
                boolean removed;
                boolean changed = true;
                if (this.minTemp - temp > 5) {//列表中最小值的温度值 是否一次性大于5度以上，那么移除列表中最高温度并把新的最小值增加列表
                    // maxTemp is an Integer, so this calls remove(Object) and deletes the first
                    // sample equal to it, not the element at that index.
                    removed = this.samples.remove(this.maxTemp);//删除列表中存储的最大值
                    Log.d("TempCalc", "new low temp, remove highest=" + this.maxTemp + ", ret=" + removed);
                    this.samples.add(Integer.valueOf(temp));
                } else if (temp - this.maxTemp > 5) {//判断列表中最大值的温度值的温度是否高出当次5度以上，那么移除列表中最低温度并把新的最大值增加列表
                    removed = this.samples.remove(this.minTemp);
                    Log.d("TempCalc", "new high temp, remove lowest=" + this.minTemp + ", ret=" + removed);
                    this.samples.add(Integer.valueOf(temp));
                } else {
                    Log.v("TempCalc", "data not changed");
                    changed = false;
                }
                if (changed) {//流程上移除或则添加之后，重新计算最大值/最小值，并计算出高温阈值
                    updateExtremes();
                    calculateHotTemp();
                }
            }
        } else {
            Log.v("TempCalc", "temp not changed");
        }
    }
}
