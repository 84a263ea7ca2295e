/*
 * Shows a list of LanguageItem rows, each with a title and a checked or unchecked checkbox icon. A
 * row click becomes a single selection plus an immediate locale change on the adapter's context
 * Resources. The item list belongs to the caller and is changed in place: selectItem rewrites
 * every item's selected flag, and clearItems empties the list. Clicks are wired only on rows bound
 * while a listener is set. The listener hears only clicks on rows that were unselected when they
 * were bound.
 */
package app.launcher;


import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

public class LocaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LanguageItem> items;
    private LayoutInflater inflater;
    /**
     * Checked on each bind: when it is null, bindItem attaches no click handler. A call to
     * setListener therefore reaches only rows bound after it.
     */
    private OnLocaleSelectListener listener;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LocaleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    public interface OnLocaleSelectListener {
        void onItemSelected(View view, int position, boolean selected);
    }

    public class LocaleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView icon;
        private View view;

        public LocaleViewHolder(View view) {
            super(view);
            this.view = view;
            this.title = (TextView) view.findViewById(2131297309);
            this.icon = (ImageView) view.findViewById(2131297308);
        }
    }

    public LocaleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a reference to the caller's list rather than copying it. selectItem and clearItems
     * therefore also change the caller's list.
     */
    public void setItems(List<LanguageItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setListener(OnLocaleSelectListener onLocaleSelectListener) {
        this.listener = onLocaleSelectListener;
    }

    public LocaleViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        return new LocaleViewHolder(this.inflater.inflate(2131493162, viewGroup, false));
    }

    /**
     * The selected flag and the position are captured when the row is bound, and the click handler
     * works from those values. selectItem calls notifyDataSetChanged, which rebinds every row, so
     * later clicks see fresh values.
     */
    public void bindItem(LocaleViewHolder localeViewHolder, int position) {
        localeViewHolder.title.setText(this.items.get(position).title);
        boolean selected = this.items.get(position).selected;
        localeViewHolder.icon.setVisibility(View.VISIBLE);
        if (selected) {
            localeViewHolder.icon.setImageResource(android.R.drawable.checkbox_on_background);
        } else {
            localeViewHolder.icon.setImageResource(android.R.drawable.checkbox_off_background);
        }
        if (this.listener != null) {
            localeViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a click on an unselected row changes the selection and calls the
                    // listener, always with selected true. The view is tagged with the clicked
                    // item first, so the listener can read it through getTag. Example: clicking
                    // row 3 while row 1 is checked unchecks row 1, checks row 3 and calls
                    // onItemSelected(view, 3, true).
                    if (!selected) {
                        LocaleAdapter.this.selectItem(position, !selected);
                        view.setTag(LocaleAdapter.this.items.get(position));
                        LocaleAdapter.this.listener.onItemSelected(view, position, !selected);
                    }
                    // Runs on every click, whether or not the row was selected. The code "locale"
                    // maps to Locale.getDefault(), and any other code goes through
                    // LocaleHelper.localeFromCode. The result is written into the context's
                    // Resources configuration, so strings read from that context afterwards
                    // resolve in the new language. Nothing is stored in preferences here.
                    LanguageItem clickedItem = LocaleAdapter.this.items.get(position);
                    Locale locale = "locale".equals(clickedItem.code) ? Locale.getDefault() : LocaleHelper.localeFromCode(clickedItem.code);
                    Resources resources = LocaleAdapter.this.context.getResources();
                    Configuration configuration = new Configuration(resources.getConfiguration());
                    configuration.locale = locale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    // The index 0 entry is retitled from resources after the configuration change,
                    // so its label is read in the newly applied language. The code check leaves
                    // any other first entry untouched.
                    LanguageItem languageItem = LocaleAdapter.this.items.get(0);
                    if ("locale".equals(languageItem.code)) {
                        languageItem.title = LocaleAdapter.this.context.getResources().getString(2131756771);
                    }

                }
            });
        }
    }

    /**
     * Keeps at most one item selected. The item at position gets the given flag, every other item
     * is cleared, and then all rows are rebound. An out-of-range position clears every item.
     */
    private void selectItem(int position, boolean selected) {
        for (int i = 0; i < this.items.size(); i++) {
            if (i == position) {
                this.items.get(i).selected = selected;
            } else {
                this.items.get(i).selected = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
