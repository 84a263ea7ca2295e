/*
 * Lists GdprModule entries in a RecyclerView, each shown by a LockerViewHolder inflated from the
 * locker item layout. The framework callbacks delegate to createHolder and bindHolder. setModules
 * swaps the list and rebinds all rows.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.manager.api.GdprModule;

import java.util.ArrayList;

public class LockerAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<GdprModule> modules = new ArrayList<GdprModule>();

    public LockerAdapter(Context context) {
        this.context = context;
    }

    public LockerViewHolder createHolder(ViewGroup parent, int type) {
        // The view is inflated with a null parent, so the item layout's root layout params are not
        // applied by the RecyclerView.
        View view = LayoutInflater.from(this.context).inflate(LockerRes.LayoutIds.item_search_fantasy_locker, null);
        return new LockerViewHolder(view);
    }

    public void setModules(ArrayList<GdprModule> modules) {
        // The list is kept by reference; a null list would make getItemCount throw.
        this.modules = modules;
        notifyDataSetChanged();
    }

    public void bindHolder(LockerViewHolder holder, int position) {
        holder.bind(this.modules.get(position));
    }

    @Override
    public int getItemCount() {
        return this.modules.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a LockerViewHolder, whatever
        // the view type.
        bindHolder((LockerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
