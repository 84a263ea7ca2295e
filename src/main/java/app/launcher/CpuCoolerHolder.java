/*
 * Keeps one lazily created, shared CpuCoolerController; the context from the first call builds it
 * and contexts passed later are ignored, with synchronized preventing two threads from creating
 * separate controllers.
 */
package app.launcher;

import android.content.Context;

public class CpuCoolerHolder {
    private static CpuCoolerController cpuCoolerController;

    public static synchronized CpuCoolerController getInstance(Context activityContext) {
        if(CpuCoolerHolder.cpuCoolerController == null) {
            CpuCoolerHolder.cpuCoolerController = new CpuCoolerController(activityContext);
        }

        return CpuCoolerHolder.cpuCoolerController;
    }
}
