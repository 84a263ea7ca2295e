/*
 * Shows a list of browsing-data kinds (cache, cookies, form data with passwords, location) that
 * the user can tick, and clears the ticked ones on request. Each tick is written to boolean
 * preferences on click and read back when the list is built, so the selection carries over between
 * visits. Clearing calls DownloadTaskManager, plus local broadcasts for cache and form data. The
 * Handler then shows a finish toast and closes the screen a second later; with nothing ticked, a
 * no-selection toast shows at once. A flag reset through the same Handler blocks the delete button
 * for one second after each press.
 */
package org.solrirel.searchbrowsermenu.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.launcher.ActionCodeDispatcher;
import app.launcher.BooleanPrefs;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.launcher.DownloadTaskManager;
import app.launcher.SearchEventLogger2;
import app.launcher.SearchResources;
import app.launcher.TintedDrawable;
import app.launcher.UiUtils;

import org.solrirel.searchcommonui.activity.SearchThemeBaseActivitySearch;
import org.solrirel.searchcommonui.widget.Titlebar;

public class BrowserDataClearActivitySearch extends SearchThemeBaseActivitySearch implements
        View.OnClickListener, ListView.OnItemClickListener {
    private LayoutInflater layoutInflater;
    private Context context;
    private ListView dataListView;
    /**
     * Rows in display order: cache, cookies, form and password, location. Their type codes 1, 2, 3
     * and 5 select the preference keys and clear calls in the switches below; code 4 is not used.
     */
    private ArrayList<ClearItem> clearItems = new ArrayList<>(5);
    private ClearItemAdapter adapter;
    private LinearLayout deleteButton;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set to false by a delete press and back to true by message 2 one second later, so further
     * delete taps in that second are ignored.
     */
    private boolean deleteEnabled = true;
    // Message 1: data cleared, close the screen; message 2: allow the delete button again.
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    UiUtils.showToast(context, context.getText(SearchResources.Strings.setting_clear_data_finish), Toast.LENGTH_SHORT);
                    finish();
                    break;
                case 2:
                    deleteEnabled = true;
            }

        }
    };

    public BrowserDataClearActivitySearch() {
    }

    /**
     * context is the application context, used for preferences, strings, toasts and broadcasts,
     * while the inflater is built from the activity itself.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getApplicationContext();
        this.setContentView(SearchResources.Layout2.tersearch_activity_browser_data_clear);
        this.layoutInflater = LayoutInflater.from(this);
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Must run before the adapter is created below, so the first layout already shows the
        // saved ticks.
        this.initClearItems();
        Titlebar titlebar = (Titlebar) this.findViewById(SearchResources.Id.titelbar);
        titlebar.setBackIconDrawable(new TintedDrawable(this.getResources().getDrawable(SearchResources.Drawable2.tersearch_back), this.getResources().getColor(SearchResources.Color2.tersearch_text_black), this.getResources().getColor(SearchResources.Color2.tersearch_blue)));
        titlebar.findViewById(SearchResources.Id.back).setOnClickListener(this);
        this.dataListView = (ListView) this.findViewById(SearchResources.Id.data_listview);
        this.dataListView.setOnItemClickListener(this);
        this.deleteButton = (LinearLayout) this.findViewById(SearchResources.Id.delete_btn);
        this.deleteButton.setOnClickListener(this);
        this.adapter = new ClearItemAdapter();
        this.dataListView.setAdapter(this.adapter);
    }

    /**
     * Pending messages are dropped so the delayed finish or flag reset does not run after the
     * screen is destroyed; the anonymous Handler keeps a reference to this activity.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeMessages(2);
            this.handler.removeMessages(1);
        }

    }

    /**
     * On a first visit only cache starts ticked. The form-and-password row shows ticked only when
     * both of its keys are true. For example, table data true with password false shows unticked,
     * and the next click writes true to both keys.
     */
    private void initClearItems() {
        ClearItem item;
        item = new ClearItem();
        item.type = 1;
        item.title = this.context.getString(SearchResources.Strings.setting_clear_cache);
        item.checked = BooleanPrefs.getBooleanPref(this.context, "sp_key_data_selected_cache", true);
        this.clearItems.add(item);
        item = new ClearItem();
        item.type = 2;
        item.title = this.context.getString(SearchResources.Strings.setting_clear_cookies);
        item.checked = BooleanPrefs.getBooleanPref(this.context, "sp_key_data_selected_cookies", false);
        this.clearItems.add(item);
        item = new ClearItem();
        item.type = 3;
        item.title = this.context.getString(SearchResources.Strings.form_and_password);
        item.checked = BooleanPrefs.getBooleanPref(this.context, "sp_key_data_selected_table_data", false) && BooleanPrefs.getBooleanPref(this.context, "sp_key_data_selected_password", false);
        this.clearItems.add(item);

        item = new ClearItem();
        item.type = 5;
        item.title = this.context.getString(SearchResources.Strings.setting_clear_location);
        item.checked = BooleanPrefs.getBooleanPref(this.context, "sp_key_data_selected_location", false);
        this.clearItems.add(item);
    }

    /**
     * Flips the row's state and saves it. Only the clicked row's checkbox is redrawn, through its
     * ViewHolder, instead of notifying the adapter. That drawing repeats getView's, so the two
     * must stay in step.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.adapter == null) {
            return;
        }

        ClearItem clearItem = this.adapter.getItemAt(position);
        clearItem.checked = !clearItem.checked;
        switch (clearItem.type) {
            case 1:
                BooleanPrefs.setBooleanPref(this.context, "sp_key_data_selected_cache", clearItem.checked);
                break;
            case 2:
                BooleanPrefs.setBooleanPref(this.context, "sp_key_data_selected_cookies", clearItem.checked);
                break;
            case 3:
                BooleanPrefs.setBooleanPref(this.context, "sp_key_data_selected_table_data", clearItem.checked);
                // Both keys get the same value because initClearItems reads them joined with AND.
                BooleanPrefs.setBooleanPref(this.context, "sp_key_data_selected_password", clearItem.checked);
                break;

            case 5:
                BooleanPrefs.setBooleanPref(context, "sp_key_data_selected_location", clearItem.checked);
                break;
        }
        // view is a row built by getView, whose tag is always a ViewHolder.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (clearItem.checked) {
            viewHolder.checkBox.setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
            viewHolder.checkBox.setColorFilter(this.context.getResources().getColor(
                    SearchResources.Color2.tersearch_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            viewHolder.checkBox.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_dark);
            viewHolder.checkBox.setColorFilter(Color.DKGRAY);
        }
    }

    public void onClick(View view) {
        if (null == view) {
            return;
        }
        int id = view.getId();
        if (SearchResources.Id.back == id) {
            this.finish();
        } else if (SearchResources.Id.delete_btn == id &&
                this.deleteEnabled) {
            // The flag drops before clearing and is restored by message 2 a second later, whether
            // or not anything was selected.
            this.deleteEnabled = false;
            ActionCodeDispatcher.dispatchAction(this, 25554);
            SearchEventLogger2.logSimpleEvent("ter_search_internet_menu_cleardate_cleardate_button");
            this.clearSelectedData();
            if (this.handler != null) {
                this.handler.sendEmptyMessageDelayed(2, 1000L);
            }
        }

    }

    /**
     * Walks the rows in order, runs the clear calls for each ticked one and counts them. With
     * cache and location ticked, clearCache and clearLocation run, the count is 2 and the delayed
     * close is scheduled. With nothing ticked, the no-selection toast shows and the screen stays
     * open.
     */
    private void clearSelectedData() {
        int clearedCount = 0;

        for (int index = 0; index < this.clearItems.size(); ++index) {
            ClearItem item = this.clearItems.get(index);
            if (item.checked) {
                switch (item.type) {
                    case 1:
                        DownloadTaskManager.getInstance(context).clearCache();
                        // Local broadcasts reach only receivers registered with
                        // LocalBroadcastManager in this process.
                        this.localBroadcastManager.sendBroadcast(new Intent("search_local_broadcast_CLEAR_CACHE"));
                        break;

                    case 2:
                        DownloadTaskManager.getInstance(this.context).clearCookies();
                        break;

                    case 3:
                        DownloadTaskManager.getInstance(this.context).clearFormData();
                        DownloadTaskManager.getInstance(this.context).clearPasswords();
                        this.localBroadcastManager.sendBroadcast(new Intent("search_local_broadcast_CLEAR_FORM_DATA"));
                        break;

                    case 5:
                        DownloadTaskManager.getInstance(this.context).clearLocation();
                        break;
                }

                // Any ticked row is counted, even a type with no case above, so one tick is enough
                // for the close path.
                ++clearedCount;
            }
        }

        if (clearedCount > 0) {
            if (this.handler != null) {
                // The toast and finish run one second later through message 1 in the Handler.
                this.handler.sendEmptyMessageDelayed(1, 1000L);
            }
        } else {
            UiUtils.showToast(this.context, this.context.getText(SearchResources.Strings.setting_no_clear_data_seleted), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Reads the activity's clearItems list directly, so toggles made in onItemClick show on the
     * next bind without copying. The item id is simply the position.
     */
    class ClearItemAdapter extends BaseAdapter {
        private ClearItemAdapter() {
        }

        public Object getItem(int position) {
            return this.getItemAt(position);
        }

        public int getCount() {
            return BrowserDataClearActivitySearch.this.clearItems.size();
        }

        public ClearItem getItemAt(int position) {
            return BrowserDataClearActivitySearch.this.clearItems.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Recycled rows keep their ViewHolder in the tag. Text, checkbox image and color filter
         * are all reset each time because a recycled row still shows the previous item's state.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = BrowserDataClearActivitySearch.this.layoutInflater.inflate(SearchResources.Layout2.tersearch_browser_data_clear_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(SearchResources.Id.data_name);
                holder.checkBox = (ImageView) convertView.findViewById(SearchResources.Id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ClearItem item = this.getItemAt(position);
            holder.nameView.setText(item.title);
            if (item.checked) {
                holder.checkBox.setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
                holder.checkBox.setColorFilter(BrowserDataClearActivitySearch.this.context.getResources().getColor(
                        SearchResources.Color2.tersearch_blue), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.checkBox.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_dark);
                holder.checkBox.setColorFilter(Color.DKGRAY);
            }

            return convertView;
        }
    }

    /**
     * type picks the preference keys and clear calls, title is the row label, and checked is the
     * current selection that is mirrored into preferences.
     */
    static class ClearItem {
        int type;
        String title;
        boolean checked;

        private ClearItem() {

        }
    }

    /**
     * Keeps a row's label and checkbox views so binding and onItemClick need no findViewById.
     */
    static class ViewHolder {
        TextView nameView;
        ImageView checkBox;

        private ViewHolder() {

        }
    }
}
