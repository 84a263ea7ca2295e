/*
 * Decides which state the boost icon shows and runs the matching action when it is tapped.
 * evaluateState is throttled twice: by a 30-second scan interval and by a 10-minute gap after the
 * last action. It then reads battery, CPU temperature and memory figures and moves the state
 * between 0 and one of four modes, posting a bus event on each change. executeAction launches the
 * screen for the current mode and stamps timestamps that keep that mode from being chosen again
 * for a while.
 */
package app.launcher;

import android.content.Context;

import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.selritec.clear.activity.RubbishScanningActivity;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.performance.battery.BatteryOptimizationActivity;

public class BoostAdvisor {
    // 电池耗尽模式
    private long lastIconTime;
    // 过热模式
    private long lastCpuTempTime;
    // 内存预警模式
    private long lastBatteryTime;
    // 垃圾清理模式
    private long lastRubbishTime;
    private long lastBoostTime;// 最近一次执行任何优化动作的时间
    private long lastScanTime;// 检测间隔
    private boolean skipRubbish;// 判断是否需要显示垃圾

    private int state = 0;// Boost图标的状态，表示优化提示内容


    // 获取当前状态并在状态变化时通知广播
    public int evaluateState(Context context) {
        // While the guide is showing, the state is forced to 0 and no timestamps change.
        if (((LauncherActivity) context).guideController()) {
            // 新手指引提示不管其它
            resetState();
        } else {
            long now = System.currentTimeMillis();
            // Skips the scan if the last one was under 30 seconds ago. A clock that moved back
            // (now not after lastScanTime) also lets the scan run.
            if (!(now > lastScanTime && now - lastScanTime < 30 * 1000)) {
                // 达到检测间隔
                if (isCheckDue()) {
                    // 电池相关信息
                    BatteryMonitor monitor = BatteryMonitor.getInstance();
                    boolean plugged = monitor.isPlugged();// 是否插着
                    int batteryLevel = monitor.getLevel();
                    // CPU相关信息
                    CpuCoolerController helper = CpuCoolerHolder.getInstance(context);
                    float temp = helper.getTemperature();
                    // 内存相关信息
                    BoosterManager booster = BoosterManager.getInstance();
                    // This is the cached ratio. The sampler re-reads only when the cache is not
                    // positive, or when it is over 5 seconds old and the 180-second boost cooldown
                    // has passed.
                    float memoryRatio = booster.getRatio(false);
                    long memUsed = booster.readAvailableMemory();
                    // From 0, conditions are tried in a fixed priority: low battery (2),
                    // overheating (1), memory pressure (3), then rubbish (4). An active mode only
                    // drops to 0 when its own condition fails, so switching modes always passes
                    // through 0 and waits for a later scan.
                    if (state == 0) {
                        // 未处于任何模式时
                        if (isLowBatteryUnplugged(plugged, batteryLevel)) {
                            // 电池低
                            setState(2);
                        } else if (isOverheatedUnplugged(plugged, (int) temp)) {
                            // 过热
                            setState(1);
                        } else if (isMemoryPressure(memUsed, memoryRatio)) {
                            // 内存预警
                            setState(3);
                        } else if (canCleanRubbish()) {
                            // 有垃圾要清理
                            setState(4);
                        } else {
                            // 没有任何满足条件则显示空状态icon
                            resetState();
                        }
                    } else if (state == 2 && !isLowBatteryUnplugged(plugged, batteryLevel)) {
                        // 电池低模式自动退出
                        resetState();
                    } else if (state == 1 && !isOverheatedUnplugged(plugged, (int) temp)) {
                        // CPU过热模式自动退出
                        resetState();
                    } else if (state == 3 && !isMemoryPressure(memUsed, memoryRatio)) {
                        // 内存预警模式自动退出
                        resetState();
                    } else if (state == 4 && !canCleanRubbish()) {
                        // 垃圾清理模式自动退出
                        resetState();
                    }
                    // Stamped only when a full check ran. A scan blocked by the 10-minute gap is
                    // therefore retried on the very next call, not 30 seconds later.
                    lastScanTime = now;
                }
            }
        }
        return state;
    }

    // 判断垃圾清理模式
    private boolean canCleanRubbish() {
        // True only after setSkipRubbish saw a size above the configured maximum and
        // JunkPrefs.isCleanStale also holds.
        return skipRubbish && JunkPrefs.isCleanStale(LauncherApp.getApplication());
    }

    // 内存预警的判断
    private boolean isMemoryPressure(long memUsed, float memoryRatio) {
        long now = System.currentTimeMillis();
        // lastBatteryTime is set when the memory mode is tapped. For two hours after that
        // (7,200,000 ms) this returns false, so the memory mode is neither entered nor kept. The
        // 600 * 1024 * 1024 limit is 629,145,600 bytes.
        if (!(now - lastBatteryTime < 120 * 60 * 1000 && now > lastBatteryTime)) {
            // 两小时内未处理过内存预警的情况下
            return memoryRatio * 100 > CloudConfig.getLowPercent()
                    && memUsed < 600 * 1024 * 1024;// 内存占比云控阈值和内存大小判断
        }
        return false;
    }

    // 是否正在过热状态下
    private boolean isOverheatedUnplugged(boolean isUsbCharge, int temperature) {
        // 拔线状态下温度达到阈值
        boolean requireTemperatureCondition = !isUsbCharge &&
                temperature >= CpuTempPrefs.getOverheatPivot(LauncherApp.getContext());
        // The controller's cooling check is consulted only once the unplugged temperature
        // threshold is met. The temperature arrives truncated, so 44.9 is compared as 44.
        if (!requireTemperatureCondition) {
            return false;
        }

        // 加强条件
        return CpuCoolerHolder.getInstance(LauncherApp.getContext()).needsCooling();
    }

    // 是否在电量低的状态下
    private boolean isLowBatteryUnplugged(boolean isPlugged, int level) {
        long now = System.currentTimeMillis();
        // Requires the device to be unplugged, a level from 1 up to the cloud value, and two hours
        // since the battery mode was last tapped. A level of 0 never qualifies.
        if (!(!isPlugged && level > 0
                && level <= CloudConfig.getMinRetries()
                && (now - lastIconTime > 120 * 60 * 1000 || now < lastIconTime))) {
            return false;
        }
        // 电量估算的检测间隔是否已到
        return PowerEstimateCache.isCheckDue();
    }

    // 判断是否达到检测间隔
    public boolean isCheckDue() {
        long now = System.currentTimeMillis();
        // lastBoostTime starts at 0, so the first check is due. A backward clock also counts as
        // due.
        return now - lastBoostTime > 10 * 60 * 1000 || now < lastBoostTime;
    }

    // 执行ICON点击时产生的动作
    public boolean executeAction(Context context) {
        long now = System.currentTimeMillis();
        // State 0 returns false. Case 3 only starts its timers and also returns false, launching
        // nothing. Each mode stamps lastBoostTime, which blocks evaluateState for ten minutes, and
        // the state itself is left for evaluateState to reset.
        switch (state) {
            case 1: {
                CpuTempDetectorActivity.start(context, NotificationKeys.keyDesktop);
                PowerEstimateCache.setActive(true);
                lastCpuTempTime = lastBoostTime = now;
                return true;
            }
            case 2: {
                BatteryOptimizationActivity.start(context, "booster_icon", PowerEstimateCache.randomReduction);
                lastIconTime = lastBoostTime = now;
                return true;
            }
            case 3: {
                lastBatteryTime = lastBoostTime = now;
                break;
            }
            case 4: {
                RubbishScanningActivity.start(context, JunkKeys.desktop);
                // canCleanRubbish stays false until setSkipRubbish is called again, so the rubbish
                // mode exits on the next full check.
                skipRubbish = false;
                lastRubbishTime = lastBoostTime = now;
                return true;
            }
        }
        return false;
    }

    public void resetState() {
        setState(0);
    }

    private void setState(int newState) {
        // 状态发生变化时发出通知
        if (state != newState) {
            state = newState;
            BusRegistry.getBus(BusRegistry.LAUNCHER_BUS).post
                    (new CodeEvent(1010018));
        }
    }

    // 代表垃圾大小是否超过阈值
    public void setSkipRubbish(long garbageSize) {
        // Strictly greater, so a size equal to the configured maximum leaves the flag false.
        skipRubbish = garbageSize > CloudConfig.getMaxSizeBytes();
    }

    // 重置扫描间隔
    public void resetLastScanTime() {
        // Zero lets the next evaluateState pass the 30-second check, but the 10-minute action gap
        // still applies.
        lastScanTime = 0;
    }
}
