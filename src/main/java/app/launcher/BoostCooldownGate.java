/*
 * Guards boost runs with a busy flag and a 180-second cooldown shared through a static timestamp,
 * and owns the reused ProcessClearTask. busy is raised and cleared by ProcessClearTask through
 * BoosterManager.
 */
package app.launcher;

public class BoostCooldownGate implements ProcessClearTask.ClearDoneListener {
    private ProcessClearTask task;
    private boolean busy = false;
    private static long lastRunTime;

    boolean startTask(int type) {
        if (busy)
            return false;
        BoosterManager.getInstance().setUsedMemory(0);// 重置释放内存记录
        // The task is built once and reused, so only the type from the first call is kept.
        if (task == null) {
            task = new ProcessClearTask(LauncherApp.getApplication(), type);
            task.setListener(this);
        }
        task.start();
        return true;
    }

    boolean isBusy() {
        return busy;
    }

    void setBusy(boolean _busy) {
        busy = _busy;
    }

    void markRunTime() {
        lastRunTime = System.currentTimeMillis();
    }

    // 距上次运行是否已超过180s
    public static boolean isCooldownOver() {
        long interval = System.currentTimeMillis() - lastRunTime;
        // A negative interval from a clock set back counts as expired. lastRunTime starts at 0, so
        // the first check is true.
        return interval < 0 || interval > 180 * 1000;
    }

    @Override
    public void onDone() {
        if (task != null) {
            task.stop();
        }
    }
}
