/*
 * Runs one boost pass. When the 180-second cooldown has passed, it scans processes asynchronously
 * through ProcessCleaner; otherwise it finishes at once without a scan. onScanFinished turns the
 * result into a new usage ratio and a freed-memory figure, stores them through BoosterManager,
 * clears busy, and notifies listeners and the ClearDoneListener.
 */
package app.launcher;

import android.content.Context;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;

public class ProcessClearTask implements ProcessCleaner.ProcessCleanListener {
    private Context context;
    private ProcessCleaner cleaner;
    private ClearDoneListener listener;

    private BoosterManager manager;
    private int mode;
    private boolean scanRan;

    public ProcessClearTask(Context context1, int type) {
        context = context1;
        manager = BoosterManager.getInstance();
        mode = type;
    }

    public void start() {
        if (manager.isBusy())
            return ;
        // Read before markRunTime below. In the other order, every run would see the cooldown as
        // active and skip the scan.
        boolean flag = BoostCooldownGate.isCooldownOver();
        scanRan = flag;
        manager.setBusy(true);
        manager.markRunTime();
        if (flag) {
            if (cleaner == null)
                cleaner = new ProcessCleaner(context, this);
            cleaner.scanAsync(true);
        } else {
            // Runs synchronously, so busy is cleared again by the time start returns.
            onScanFinished(0, 0, null);
        }
    }

    public void stop() {
        if (cleaner != null)
            cleaner = null;
    }

    // 扫描结束
    @Override
    public void onScanFinished(long scanBytes, int appCnt, List<ProcessRunningInfo> scanned) {
        if (cleaner != null)
            cleaner.killQueued();
        long available =  manager.readAvailableMemory();
        float ratio;
        // The cooldown result read by start decides this: after a real scan the scanned bytes
        // are used, otherwise the cached ratio is used.
        if (scanRan)
            ratio = DeviceInfo.getUsageRatio(available + scanBytes, manager.getTotalMemory());
        else
            ratio = manager.getCachedRatio();
        int lowPercent = CloudConfig.getLowPercent();
        // A ratio at or above the cloud threshold is replaced by a random value from 60% of the
        // threshold up to just below it. For example, threshold 80 gives 0.48 up to below 0.80.
        if (ratio >= 1f * lowPercent / 100f) {
            // 在阈值的60%到100%之间随机取一个占比
            int min = (int)(lowPercent * 0.6f);
            ratio = (float) (min + Math.random() * (lowPercent - min)) / 100f;
        }
        // Freed memory is total times the drop from the cached ratio. For example, total
        // 4,000,000,000, cached 0.7 and new 0.5 give 4e9 - 2e9 - 1.2e9 = 800,000,000.
        long usedV = manager.getTotalMemory() -
                (long)(manager.getCachedRatio() * manager.getTotalMemory());
        long freedMemory = manager.getTotalMemory() -
                (long)(manager.getTotalMemory() * ratio) - usedV;
        // A ratio higher than a positive cached one is never reported; the cached ratio is kept
        // and freed memory is 0.
        if (manager.getCachedRatio() > 0 && manager.getCachedRatio() < ratio) {
            ratio = manager.getCachedRatio();
            freedMemory = 0;
        }
        manager.setUsedMemory(freedMemory);
        manager.setCachedRatio(ratio);
        manager.setBusy(false);
        manager.notifyRatio(ratio);
        if (listener != null)
            listener.onDone();
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onPackageChecked(String packageName) {

    }

    @Override
    public void onProcessesLoaded(List<ProcessRunningInfo> list) {

    }

    @Override
    public void onIdleProcessesLoaded(List<ProcessRunningInfo> list) {

    }

    interface ClearDoneListener {
        void onDone();
    }

    public void setListener(ClearDoneListener listener) {
        this.listener = listener;
    }
}
