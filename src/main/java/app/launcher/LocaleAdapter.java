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

/**
 * Each row shows one LanguageItem. setItems must run before the list is laid out, because
 * getItemCount reads the list directly.
 */
public class LocaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LanguageItem> items;
    private LayoutInflater inflater;
    private OnLocaleSelectListener listener;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder uVar, int i2) {
        bindItem((LocaleViewHolder) uVar, i2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        return newViewHolder(viewGroup, i2);
    }

    public interface OnLocaleSelectListener {
        void onItemSelected(View view, int i2, boolean z);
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

    public void setItems(List<LanguageItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list passed to setItems in place, so the caller's list is cleared too.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setListener(OnLocaleSelectListener onLocaleSelectListener) {
        this.listener = onLocaleSelectListener;
    }

    public LocaleViewHolder newViewHolder(ViewGroup viewGroup, int i2) {
        return new LocaleViewHolder(this.inflater.inflate(2131493162, viewGroup, false));
    }

    /**
     * The click handler captures the position and selection state at bind time. selectItem calls
     * notifyDataSetChanged, so rows are rebound with fresh values after a change.
     */
    public void bindItem(LocaleViewHolder localeViewHolder, int i2) {
        localeViewHolder.title.setText(this.items.get(i2).title);
        boolean z = this.items.get(i2).selected;
        localeViewHolder.icon.setVisibility(0);
        if (z) {
            localeViewHolder.icon.setImageResource(android.R.drawable.checkbox_on_background);
        } else {
            localeViewHolder.icon.setImageResource(android.R.drawable.checkbox_off_background);
        }
        // Without a listener, rows get no click handler at all.
        if (this.listener != null) {
            final int i3 = i2;
            final boolean z2 = z;
            localeViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean z = z2;
                    // Only an unselected row changes the selection and notifies the listener. The
                    // locale update below runs on every click.
                    if (!z) {
                        LocaleAdapter.this.selectItem(i3, !z);
                        view.setTag(LocaleAdapter.this.items.get(i3));
                        LocaleAdapter.this.listener.onItemSelected(view, i3, !z2);
                    }
                    LanguageItem clickedItem = (LanguageItem) LocaleAdapter.this.items.get(i3);
                    // The "locale" code stands for following the device default.
                    Locale locale = "locale".equals(clickedItem.code) ? Locale.getDefault() : LocaleHelper.localeFromCode(clickedItem.code);
                    Resources resources = LocaleAdapter.this.context.getResources();
                    Configuration configuration = new Configuration(resources.getConfiguration());
                    configuration.locale = locale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    // After the resources switch language, the pinned first row's title is
                    // reloaded so it reads in the new language.
                    LanguageItem languageItem = (LanguageItem) LocaleAdapter.this.items.get(0);
                    if ("locale".equals(languageItem.code)) {
                        languageItem.title = LocaleAdapter.this.context.getResources().getString(2131756771);
                    }

                }
            });
        }
    }

    /**
     * Leaves at most one row selected.
     */
    private void selectItem(int i2, boolean z) {
        for (int i3 = 0; i3 < this.items.size(); i3++) {
            if (i3 == i2) {
                ((LanguageItem) this.items.get(i3)).selected = z;
            } else {
                ((LanguageItem) this.items.get(i3)).selected = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
