/*
 * Packs an operation event into a Bundle with a fixed event name, the caller's category and
 * result, and the current ControlSettings module list, then passes it to ModuleStatusReporter.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

public class ModelEventReporter {
    public static void report(Context context, String opType, String result) {
        String containerName = ControlSettings.getInstance(context).getModuleList();
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "sc_model_opertion");
        bundle.putString("category_s", opType);
        bundle.putString("container_s", containerName);
        bundle.putString("action_s", result);
        ModuleStatusReporter.report(bundle);
    }
}
