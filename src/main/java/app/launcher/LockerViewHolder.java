/*
 * Shows one GdprModule as two text blocks: the module's description lines, and the descriptions of
 * its data items, each joined with newlines.
 */
package app.launcher;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.manager.api.GdprModule;

import java.util.ArrayList;

public class LockerViewHolder extends RecyclerView.ViewHolder {

    private TextView moduleDescView;
    private TextView dataDescView;

    public LockerViewHolder(View view) {
        super(view);
        moduleDescView = view.findViewById(LockerRes.ViewIds.search_locker_module_desc);
        dataDescView = view.findViewById(LockerRes.ViewIds.search_locker_data_desc);
    }

    public void bind(GdprModule module) {
        // A null module returns before any setText, so a recycled row keeps showing the texts of
        // its previous module.
        if (module == null) return;
        String desc = "";
        ArrayList<String> descList = module.getModuleDesc();
        if (descList != null) {
            for (String st : descList) {
                // Empty or null entries are skipped, and a separator is added only between kept
                // entries, so ["a", "", "b"] becomes "a\nb" with no blank line.
                if (TextUtils.isEmpty(st)) continue;
                if (TextUtils.isEmpty(desc)) {
                    desc = st;
                } else {
                    desc += "\n" + st;
                }
            }
        }

        String text = "";
        ArrayList<GdprModule.ModuleData> dataList = module.getDataList();
        if (dataList != null) {
            for (GdprModule.ModuleData item : dataList) {
                // A null data item is treated like an empty description and skipped.
                String st = item == null ? null : item.desc;
                if (TextUtils.isEmpty(st)) continue;
                if (TextUtils.isEmpty(text)) {
                    text = st;
                } else {
                    text += "\n" + st;
                }
            }
        }
        // Both views are always set for a non-null module, to an empty string when nothing was
        // kept, so old text from a recycled row is cleared.
        moduleDescView.setText(desc);
        dataDescView.setText(text);

    }

}
