/*
 * Process-wide entry point for the memory booster. One instance owns a BoostCooldownGate for
 * running boosts, a MemorySampler for memory figures and a BoostAdvisor for the icon state, and
 * forwards calls to them. It also keeps the last recorded garbage size and a list of listeners for
 * ratio changes and boost or clean phases. ProcessClearTask reads and writes sampler and busy
 * state back through this singleton, so all parts see the same values.
 */
package app.launcher;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BoosterManager {
    private static BoosterManager instance = null;
    private List<BoosterListener> listeners;
    private BoostCooldownGate runner;// 状态标记
    private MemorySampler sampler;// 记录数据
    private BoostAdvisor advisor;
    private long threshold;

    private BoosterManager() {
        listeners = new ArrayList<>();
        runner = new BoostCooldownGate();
        sampler = new MemorySampler();
        advisor = new BoostAdvisor();
    }

    /**
     * Double-checked creation under the class lock. Building the sampler takes a first memory
     * reading.
     */
    public static BoosterManager getInstance() {
        if (null == instance) {
            synchronized (BoosterManager.class) {
                if (null == instance)
                    instance = new BoosterManager();
            }
        }
        return instance;
    }

    // 意思是监视器状态恢复初始状态
    public void resetBoost() {
        // A size of 0 clears the rubbish flag whenever the configured maximum is zero or more.
        // Event 1010017 is then posted on the launcher bus.
        advisor.setSkipRubbish(0);// 不需要清理垃圾
        threshold = 0;
        BusRegistry.getBus(BusRegistry.LAUNCHER_BUS).post(
                new CodeEvent(1010017));
    }

    // 记录垃圾大小并更新是否需要提示清理
    public void setThreshold(long threshold) {
        advisor.setSkipRubbish(threshold);
        this.threshold = threshold;
    }

    // 清除最近的那个Boost扫描时间
    public void clearScanTime() {
        // This and resetScanTime both only zero the advisor's last scan time.
        advisor.resetLastScanTime();
    }

    // 重置扫描时间
    public void resetScanTime() {
        advisor.resetLastScanTime();
    }

    public long getThreshold() {
        return threshold;
    }

    // 优化入口，配合ProcessClearTask
    public boolean startBoost(Context context, int type) {
        if (null == runner)
            return false;
        // 如果点了角标就进行通知的消除
        cancelNotification(context);
        // Returns false when a boost is already running, but the notification has been cancelled
        // even then.
        return runner.startTask(type);
    }

    // 取消通知的入口
    private boolean cancelNotification(Context context) {
        if (context == null)
            return false;
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == manager)
            return false;
        manager.cancel(359);
        return true;
    }

    // BoostCooldownGate，标记最后运行的时间
    public void markRunTime() {
        if(null == runner)
            return;
        runner.markRunTime();
    }
    // BoostCooldownGate，改变状态的是否忙
    public void setBusy(boolean isBusy) {
        if(null == runner)
            return;
        runner.setBusy(isBusy);
    }
    // BoostCooldownGate，获取是否忙碌
    public boolean isBusy() {
        if(null == runner)
            return false;
        return runner.isBusy();
    }

    /* The usage part */
    
    public void setUsedMemory(long usedMemory) {
        if(null == sampler)
            return;
        sampler.setUsedMemory(usedMemory);
    }
    
    public long getUsedMemory() {
        if (null == sampler)
            return 0;
        return sampler.getUsedMemory();
    }
    
    public void setCachedRatio(float cachedRatio) {
        if(null == sampler)
            return;
        sampler.setCachedRatio(cachedRatio);
    }
    
    public float getCachedRatio() {
        // Not a plain getter: through getRatio(false), the sampler may return a fresh reading when
        // its cache is stale.
        return getRatio(false);
    }

    /**
     * true always takes a fresh reading. false returns the cached ratio unless the sampler judges
     * it stale, in which case a fresh reading is returned. Neither path stores the new reading as
     * the cache.
     */
    public float getRatio(boolean sample) {
        if(null == sampler)
            return 0;
        if (sample)
            return sampler.sampleRatio();
        else
            return sampler.getCachedRatio();
    }
    
    /**
     * Delegates to the sampler's readUsedMemory, which returns DeviceInfo.getAvailableMemory.
     */
    public long readAvailableMemory() {
        if(null == sampler)
            return 0;
        return sampler.readUsedMemory();
    }
    
    public long getTotalMemory() {
        if(null == sampler)
            return 0;
        return sampler.getTotalMemory();
    }

    /* Listener part */
    
    public void notifyRatio(float ratio) {
        // Listeners are called in the order they were added, and null entries are skipped. Adding
        // or removing a listener from inside a callback makes this for-each loop throw
        // ConcurrentModificationException, and the same holds for every notify method below.
        if (null == listeners)
            return;
        for (BoosterListener listener : listeners) {
            if (null == listener)
                continue;
            listener.onRatioChanged(ratio);
        }
    }
    
    public void notifyBoostStart() {
        if (null == listeners)
            return;
        for (BoosterListener listener : listeners) {
            if (null == listener)
                continue;
            listener.onBoostStart();
        }
    }
    
    public void notifyBoostEnd() {
        if (null == listeners)
            return;
        for (BoosterListener listener : listeners) {
            if (null == listener)
                continue;
            listener.onBoostEnd();
        }
    }
    
    public void notifyCleanStart() {
        if (null == listeners)
            return;
        for (BoosterListener listener : listeners) {
            if (null == listener)
                continue;
            listener.onCleanStart();
        }
    }
    
    public void notifyCleanEnd() {
        if (null == listeners)
            return;
        for (BoosterListener listener : listeners) {
            if (null == listener)
                continue;
            listener.onCleanEnd();
        }
    }
    
    public void notifyStop() {
        if (null == listeners)
            return;
        for (BoosterListener listener : listeners) {
            if (null == listener)
                continue;
            listener.onStop();
        }
    }
    
    /**
     * Duplicates are allowed. A listener added twice is notified twice, and removeListener drops
     * one copy per call.
     */
    public void addListener(BoosterListener listener) {
        if(null == listeners)
            return;
        listeners.add(listener);
    }
    
    public void removeListener(BoosterListener listener) {
        if(null == listeners)
            return;
        listeners.remove(listener);
    }

    public int evaluateState(Context context) {
        return advisor.evaluateState(context);
    }

    public boolean executeAction(Context context) {
        return advisor.executeAction(context);
    }

    public void resetAdvisorState() {
        advisor.resetState();
    }

    public interface BoosterListener {
        void onRatioChanged(float ratio);// 占比改变
        void onBoostStart();// 优化开始
        void onBoostEnd();// 优化结束
        void onCleanStart();// 清理开始
        void onCleanEnd();// 清理结束
        void onStop();// 停止
    }
}
