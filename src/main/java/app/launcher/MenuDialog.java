/*
 * Builds a wrap-content themed dialog holding a ListView of menu entries. The constructor copies
 * the given entries into the dialog's own list, and the inner adapter reads that list directly, so
 * adapter positions and the click handler's index into items always match. Each row shows its
 * title resource or text and an optional icon. On a click, the listener hears the entry's id
 * before the dialog is dismissed through TrackingDialogHelper.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists MenuEntry rows. Picking one reports its id and dismisses the dialog.
 */
public class MenuDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ItemClickListener listener;
    private ListView listView;

    private ItemAdapter adapter;
    private List<MenuEntry> items = new ArrayList<MenuEntry>();

    public MenuDialog(Context context, List<MenuEntry> items, ItemClickListener l) {
        super(context, R.style.MaterialMenuDialog);
        setContentView(R.layout.libapplock_menu_dialog);
        // getWindow can return null; animations and wrap-content size are applied only when a
        // window exists.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.MaterialMenuDialogAnim);
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        this.listener = l;

        // Entries are copied, so later changes to the caller's list don't reach the dialog; a null
        // list makes addAll throw NullPointerException.
        this.items.clear();
        this.items.addAll(items);

        adapter = new ItemAdapter(context);

        listView = (ListView) findViewById(R.id.menu_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is in range because the adapter count is items.size().
        MenuEntry item = items.get(position);
        if (listener != null) {
            listener.onItemSelected(item.id);
        }
        // The listener runs first, so it can act while the dialog is still showing.
        TrackingDialogHelper.dismiss(this);
    }

    class ItemAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ItemAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                // Inflates against the parent without attaching, so the row gets list layout
                // params.
                convertView = inflater.inflate(R.layout.libapplock_menu_dialog_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            MenuEntry item = items.get(position);
            // A non-zero titleRes takes priority; zero falls back to the title text.
            if (item.titleRes != 0) {
                holder.title.setText(item.titleRes);
            } else {
                holder.title.setText(item.title);
            }
            // Icon 0 hides the icon view, so a recycled row can't show the previous entry's image.
            if (item.icon != 0) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(item.icon);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    static class ItemViewHolder {

        ImageView icon;
        TextView title;

        private ItemViewHolder() {
        }
    }
}
