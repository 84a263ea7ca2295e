/*
 * Holds memory figures for the booster: total memory read once at construction, the last freed
 * amount, and a usage ratio that is either reused or re-read from DeviceInfo.
 */
package app.launcher;

public class MemorySampler {
    private long usedMemory;// 本次优化释放的内存
    private long totalMemory;// 总内存
    private float cachedRatio;// 缓存占比
    public static long lastSampleTime;// 最后采样时间

    MemorySampler() {
        totalMemory = DeviceInfo.getTotalMemory();
        cachedRatio = sampleRatio();
    }

    void setCachedRatio(float ratio) {
        cachedRatio = ratio;
    }

    float getCachedRatio() {
        long interval = System.currentTimeMillis() - lastSampleTime;
        // The cache is reused while it is positive and either a boost ran within 180 seconds or
        // the last sample is at most 5 seconds old. Otherwise a fresh value is returned without
        // replacing the cache.
        if ((!BoostCooldownGate.isCooldownOver() ||
                interval <= 5000 && interval >= 0) && !(cachedRatio <= 0))
            return cachedRatio;
        return sampleRatio();
    }

    public float sampleRatio() {
        lastSampleTime = System.currentTimeMillis();
        return DeviceInfo.getUsageRatio(readUsedMemory(), totalMemory);
    }

    void setUsedMemory(long used) {
        usedMemory = used;
    }

    long getUsedMemory() {
        return usedMemory;
    }

    long readUsedMemory() {
        return DeviceInfo.getAvailableMemory();
    }

    long getTotalMemory() {
        return totalMemory;
    }
}
