/*
 * Keeps its own copy of the engine list, refilled by setEngines, and one listener set by
 * setOnEngineSelectedListener. Each bind reads the stored engine key again, so the checked row
 * follows the saved setting rather than any state held in the adapter. A selection is reported
 * only when a row becomes checked.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.search.searchengine.SearchEngineItemView;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * The engine list of the search settings: one checkable row per engine, the engine in use
 * checked; tapping a row reports that engine.
 */
public class EngineListAdapter extends RecyclerView.Adapter<EngineListAdapter.Holder> {

    public interface OnEngineSelectedListener {
        void onEngineSelected(SEInfo engine, int position);
    }

    private final Context context;
    private final List<SEInfo> engines = new ArrayList<SEInfo>();
    private OnEngineSelectedListener listener;

    public EngineListAdapter(Context context) {
        this.context = context;
    }

    public void setEngines(List<SEInfo> list) {
        // The list is cleared before copying, so a null list leaves the adapter empty rather than
        // keeping the old engines.
        engines.clear();
        if (list != null) {
            engines.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnEngineSelectedListener(OnEngineSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself. The layout's
        // root must be a SearchEngineItemView or the cast fails.
        View view = LayoutInflater.from(context).inflate(ResourceIds.Layout2.search_settings_search_engine_item, parent, false);
        return new Holder((SearchEngineItemView) view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final SEInfo engine = engines.get(position);
        holder.item.setText(engine.name);
        holder.item.setSELogo(engine.iconDownloadUrl);
        // The old listener is detached first. Otherwise setChecked on a recycled row would fire
        // the previous engine's callback and report a selection nobody made.
        holder.item.setOnCheckedChangeListener(null);
        holder.item.setChecked(SearchUtils.isSameEngineKey(SearchUtils.getEngineKeyOrDefault(context), engine.key));
        holder.item.setOnCheckedChangeListener(new SearchEngineItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SearchEngineItemView checkable, boolean isChecked) {
                // Unchecking a row reports nothing. The position passed on is the one captured
                // when the row was bound.
                if (isChecked && listener != null) {
                    listener.onEngineSelected(engine, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return engines.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SearchEngineItemView item;

        Holder(SearchEngineItemView item) {
            super(item);
            this.item = item;
        }
    }
}
