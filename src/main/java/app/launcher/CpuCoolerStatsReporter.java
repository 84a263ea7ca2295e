/*
 * Turns statistics events into Bundles and hands them to a single registered Listener through a
 * lazily created shared instance; events raised while no listener is set are dropped. The static
 * report methods put only non-empty strings into the bundle under fixed keys, and each method
 * dispatches with its own fixed type code.
 */
package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;

public class CpuCoolerStatsReporter {

    public interface Listener {
        void onEvent(int type, Bundle data);
    }

    public static CpuCoolerStatsReporter getInstance() {
        if(instance == null) {
            instance = new CpuCoolerStatsReporter();
        }

        return instance;
    }

    private static CpuCoolerStatsReporter instance;
    private Listener listener;

    private CpuCoolerStatsReporter() {
        super();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dispatch(int type, Bundle data) {
        if(this.listener != null) {
            this.listener.onEvent(type, data);
        }
    }

    /**
     * With both arguments null or empty the event is still dispatched, carrying an empty bundle.
     */
    public static void reportName(String name, String tag) {
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }
        if(!TextUtils.isEmpty(tag)) {
            bundle.putString("from_source_s", tag);
        }

        CpuCoolerStatsReporter.getInstance().dispatch(67240565, bundle);
    }

    public static void reportNameContainer(String name, String container, String tag) {
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(name)) {
            bundle.putString("name_s", name);
        }

        if(!TextUtils.isEmpty(container)) {
            bundle.putString("container_s", container);
        }

        if(!TextUtils.isEmpty(tag)) {
            bundle.putString("from_source_s", tag);
        }

        CpuCoolerStatsReporter.getInstance().dispatch(67262581, bundle);
    }
}
