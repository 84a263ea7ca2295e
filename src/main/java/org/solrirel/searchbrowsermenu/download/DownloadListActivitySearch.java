/*
 * Shows stored downloads in a list, lets the user open one, and in edit mode lets the user pick
 * several rows and delete them. onCreate asks DownloadTaskManager to load downloads with this
 * activity as the DownloadInfoListener. onInfoLoaded posts the result to a Handler as message 1,
 * and the handler swaps in the list, refreshes the adapter and updates the edit button on the main
 * thread. The items list is shared by the adapter, the click handlers and the edit actions. It
 * stays null until the first load, and every reader treats null like an empty list. getView reads
 * the editMode flag, so every mode change is followed by notifyDataSetChanged so that rows show or
 * hide their checkboxes.
 */
package org.solrirel.searchbrowsermenu.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.launcher.BrowserDownloadInfo;
import app.launcher.DownloadInfoListener;
import app.launcher.DownloadTaskManager;
import app.launcher.DownloadFileUtils;
import app.launcher.FormatUtils;
import app.launcher.SearchResources;
import app.launcher.TintedDrawable;
import app.launcher.UiUtils;

import org.solrirel.searchcommonui.activity.SearchThemeBaseActivitySearch;

/**
 * Lists stored downloads. In this screen BrowserDownloadInfo.selected holds each row's selection state
 * for edit mode, and allSelected mirrors whether every row has it set.
 */
public class DownloadListActivitySearch extends SearchThemeBaseActivitySearch implements View.OnClickListener, AdapterView.OnItemClickListener, DownloadInfoListener {
    /**
     * Drives the select-all icon in the title bar. Set by toggleSelectAll, refreshSelectAllState
     * and the row toggles, and reset to false by exitEditMode.
     */
    private boolean allSelected;
    private DownloadAdapter adapter;
    private LinearLayout titleBar;
    private FrameLayout backBtnLayout;
    private ImageView backBtn;
    private FrameLayout editBtnLayout;
    private ImageView editIcon;
    private FrameLayout selectBtnLayout;
    private ImageView selectIcon;
    private FrameLayout deleteBtnLayout;
    private ListView listView;
    private TextView cancelEditView;
    private TextView titleView;
    /**
     * Application context rather than the activity. Used for resources, row inflation, the delete
     * call and toasts.
     */
    private Context context;
    /**
     * When true, rows show checkboxes and a row tap toggles its selection instead of opening the
     * file.
     */
    private boolean editMode;
    private LayoutInflater inflater;
    /**
     * Null until the first load arrives. The handler replaces it as a whole, and deleteSelected
     * shrinks it in place.
     */
    private ArrayList<BrowserDownloadInfo> items = null;
    /**
     * Row timestamps are shown as a two-digit day, a two-digit month and a four-digit year. It is
     * used only from getView on the main thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SearchResources.Layout2.tersearch_downloads_list_activity);

        context = getApplicationContext();
        inflater = LayoutInflater.from(context);
        // Must run before loadDownloads, because the handler's callback calls updateEditButton,
        // which uses editIcon and editBtnLayout.
        initViews();

        // Results come back through onInfoLoaded. Passing them through the handler keeps list and
        // view updates on the main thread, whichever thread delivers them.
        DownloadTaskManager.getInstance(this).loadDownloads(this, this);
    }


    /**
     * Looks up the title-bar controls and the list, and sends every button click to onClick. The
     * back and edit icons get a TintedDrawable built from the black and blue colours. The adapter
     * starts with no rows because items is still null.
     */
    private void initViews() {
        titleBar = (LinearLayout) findViewById(SearchResources.Id.title_bar);
        backBtnLayout = (FrameLayout) findViewById(SearchResources.Id.back_btn_layout);
        backBtnLayout.setOnClickListener(this);
        backBtn = (ImageView) findViewById(SearchResources.Id.back_btn);
        TintedDrawable drawable = new TintedDrawable(context.getResources().getDrawable(SearchResources.Drawable2.tersearch_back), context.getResources().getColor(SearchResources.Color2.tersearch_text_black), context.getResources().getColor(SearchResources.Color2.tersearch_blue));
        backBtn.setImageDrawable(drawable);
        editBtnLayout = (FrameLayout) findViewById(SearchResources.Id.edit_btn_layout);
        editBtnLayout.setOnClickListener(this);
        editIcon = (ImageView) findViewById(SearchResources.Id.edit);
        editIcon.setImageDrawable(new TintedDrawable(context.getResources().getDrawable(SearchResources.Drawable2.tersearch_bookmark_edit_icon), context.getResources().getColor(SearchResources.Color2.tersearch_text_black), context.getResources().getColor(SearchResources.Color2.tersearch_blue)));
        selectBtnLayout = (FrameLayout) findViewById(SearchResources.Id.select_btn_layout);
        selectBtnLayout.setOnClickListener(this);
        selectIcon = (ImageView) findViewById(SearchResources.Id.select);
        deleteBtnLayout = (FrameLayout) findViewById(SearchResources.Id.delete_btn_layout);
        deleteBtnLayout.setOnClickListener(this);
        cancelEditView = (TextView) findViewById(SearchResources.Id.cancel_edit);
        cancelEditView.setOnClickListener(this);
        listView = (ListView) findViewById(SearchResources.Id.download_list);
        listView.setOnItemClickListener(this);
        FrameLayout emptyView = (FrameLayout) findViewById(SearchResources.Id.empty_view);
        titleView = (TextView) findViewById(SearchResources.Id.title_view);
        // The empty view is shown whenever getCount is 0, including before the first load arrives.
        listView.setEmptyView(emptyView);
        adapter = new DownloadAdapter();
        listView.setAdapter(adapter);

        // items is null at this point, so the edit button starts dimmed and disabled.
        updateEditButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any load result still queued, so the handler does not touch the adapter or views
        // after the activity is destroyed.
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Chooses the icon from file-name tests in a fixed order: apk, audio, image, video, then a
     * generic file icon. The first test that matches wins.
     */
    private void setFileIcon(ImageView fileIcon, BrowserDownloadInfo info) {
        String fileName = info.name;
        if (DownloadFileUtils.isApkFile(fileName)) {
            fileIcon.setImageResource(SearchResources.Drawable2.tersearch_download_icon_app);
        } else if (DownloadFileUtils.isAudioFile(fileName)) {
            fileIcon.setImageResource(SearchResources.Drawable2.tersearch_download_icon_audio);
        } else if (DownloadFileUtils.isImageFile(fileName)) {
            fileIcon.setImageResource(SearchResources.Drawable2.tersearch_download_icon_pic);
        } else if (DownloadFileUtils.isVideoFile(fileName)) {
            fileIcon.setImageResource(SearchResources.Drawable2.tersearch_download_icon_video);
        } else {
            fileIcon.setImageResource(SearchResources.Drawable2.tersearch_download_icon_file);
        }
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread that constructs the activity. Only what == 1 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The list object itself becomes items, and the adapter reads from it directly.
                items = (ArrayList<BrowserDownloadInfo>) msg.obj;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateEditButton();
            }
        }
    };

    @Override
    public void onInfoLoaded(ArrayList<BrowserDownloadInfo> fileInfos) {
        if (handler != null) {
            Message msg = handler.obtainMessage(1, fileInfos);
            handler.sendMessage(msg);
        }
    }

    /**
     * Caches a row's child views so that a recycled row does not repeat its findViewById calls.
     */
    static class ViewHolder {
        FrameLayout selectButton;
        ImageView selectIcon;
        ImageView fileIcon;
        TextView fileNameView;
        TextView timeView;
        TextView sizeView;
    }

    /**
     * Reads items directly, so every change to items must be followed by notifyDataSetChanged.
     * Item ids are just positions, so they shift after a deletion.
     */
    class DownloadAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return this.getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Returns null when items is null or the position is at or past the end, and callers skip
         * the row in that case.
         */
        public BrowserDownloadInfo getItemAt(int position) {
            if (items != null && items.size() > position) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                ItemCheckListener checkListener;
                if (convertView == null) {
                    convertView = inflater.inflate(SearchResources.Layout2.tersearch_download_file_item, parent, false);
                    holder = new ViewHolder();
                    holder.selectButton = (FrameLayout) convertView.findViewById(SearchResources.Id.select_btn_layout);
                    checkListener = new ItemCheckListener();
                    holder.selectButton.setOnClickListener(checkListener);
                    holder.selectIcon = (ImageView) convertView.findViewById(SearchResources.Id.select);
                    holder.fileIcon = (ImageView) convertView.findViewById(SearchResources.Id.download_file_icon);
                    holder.fileNameView = (TextView) convertView.findViewById(SearchResources.Id.file_name);
                    holder.timeView = (TextView) convertView.findViewById(SearchResources.Id.download_time);
                    holder.sizeView = (TextView) convertView.findViewById(SearchResources.Id.file_size);
                    convertView.setTag(holder);
                    // The key is the checkbox container's resource id. setTag(int, Object)
                    // requires a resource id as its key.
                    convertView.setTag(holder.selectButton.getId(), checkListener);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    checkListener = (ItemCheckListener) convertView.getTag(holder.selectButton.getId());
                }
                if (checkListener != null) {
                    // Runs on every bind, because the same listener follows its view when the view
                    // is recycled for another position.
                    checkListener.setPosition(position);
                }

                BrowserDownloadInfo info = getItemAt(position);
                if (info != null) {
                    setFileIcon(holder.fileIcon, info);
                    // The checkbox is shown only in edit mode and is drawn from the row's selected
                    // flag.
                    if (editMode) {
                        holder.selectButton.setVisibility(View.VISIBLE);
                        if (info.selected) {
                            holder.selectIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
                            holder.selectIcon.setColorFilter(context.getResources().getColor(SearchResources.Color2.tersearch_blue), PorterDuff.Mode.MULTIPLY);
                        } else {
                            holder.selectIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_dark);
                            holder.selectIcon.clearColorFilter();
                        }
                    } else {
                        holder.selectButton.setVisibility(View.GONE);
                    }
                    holder.fileNameView.setText(info.name);
                    // lastModified is passed to Date, which reads it as milliseconds since the
                    // epoch.
                    holder.timeView.setText(dateFormat.format(new Date(info.lastModified)));
                    holder.sizeView.setText(FormatUtils.formatFileSize(info.size));
                }
            } catch (Exception e) {
                // prevent errors
            }
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On request code 42 with RESULT_OK, only logs the returned Uri.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();

                Log.e("HeHe", "Uri: " + uri.toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Dispatches on the clicked view's id. The title-bar buttons and the cancel text all share
        // this listener.
        int id = view.getId();
        if (id == SearchResources.Id.back_btn_layout) {
            finish();
        } else if (id == SearchResources.Id.edit_btn_layout) {
            enterEditMode();
        } else if (id == SearchResources.Id.select_btn_layout) {
            toggleSelectAll();
        } else if (id == SearchResources.Id.delete_btn_layout) {
            // deleteSelected runs first because it reads the rows' selected flags. Edit mode is
            // then left whether or not anything was removed.
            deleteSelected();
            exitEditMode();
        } else if (id == SearchResources.Id.cancel_edit) {
            exitEditMode();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            return;
        }
        BrowserDownloadInfo info = adapter.getItemAt(position);
        if (info == null) {
            return;
        }

        if (editMode) {
            info.selected = !info.selected;
            View select = view.findViewById(SearchResources.Id.select);
            if (select instanceof ImageView) {
                if (info.selected) {
                    ((ImageView) select).setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
                    ((ImageView) select).setColorFilter(context.getResources().getColor(SearchResources.Color2.tersearch_blue), PorterDuff.Mode.MULTIPLY);
                } else {
                    ((ImageView) select).setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_dark);
                    ((ImageView) select).clearColorFilter();
                }
            }
            // A new selection may complete the set, so every row is rescanned. A deselection can
            // only clear select-all, so it just resets the icon and the flag.
            if (info.selected) {
                refreshSelectAllState();
            } else {
                selectIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_white);
                allSelected = false;
            }
        } else {
            try {
                // Any exception thrown while opening the file is swallowed.
                DownloadFileUtils.openFile(this, items.get(position));
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                exitEditMode();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Click handler for a row's checkbox container. It repeats onItemClick's edit branch, but
     * finds the item by the position stored at bind time.
     */
    class ItemCheckListener implements View.OnClickListener {
        /**
         * Stays 0 until getView calls setPosition.
         */
        private int position = 0;

        public void setPosition(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (adapter == null || v == null) {
                return;
            }
            BrowserDownloadInfo info = adapter.getItemAt(position);
            if (info == null) {
                return;
            }

            info.selected = !info.selected;
            // v is the row's select_btn_layout container, so the checkbox icon is looked up inside
            // it.
            View select = v.findViewById(SearchResources.Id.select);
            if (select instanceof ImageView) {
                if (info.selected) {
                    ((ImageView) select).setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
                    ((ImageView) select).setColorFilter(context.getResources().getColor(SearchResources.Color2.tersearch_blue), PorterDuff.Mode.MULTIPLY);
                } else {
                    ((ImageView) select).setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_dark);
                    ((ImageView) select).clearColorFilter();
                }
            }

            if (info.selected) {
                refreshSelectAllState();
            } else {
                selectIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_white);
                allSelected = false;
            }
        }
    }

    /**
     * refreshSelectAllState runs first so the select-all icon matches the rows' current flags when
     * the edit bar appears. The title bar turns blue, and back, edit and title are hidden while
     * select, delete and cancel are shown. The list refresh then reveals the checkboxes.
     */
    private void enterEditMode() {
        refreshSelectAllState();
        editMode = true;
        titleBar.setBackgroundColor(context.getResources().getColor(SearchResources.Color2.tersearch_blue));
        backBtnLayout.setVisibility(View.GONE);
        editBtnLayout.setVisibility(View.GONE);
        selectBtnLayout.setVisibility(View.VISIBLE);
        deleteBtnLayout.setVisibility(View.VISIBLE);
        cancelEditView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reverses enterEditMode's title-bar changes with a transparent background, and refreshes the
     * list so the checkboxes are hidden.
     */
    private void exitEditMode() {
        editMode = false;
        titleBar.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        backBtnLayout.setVisibility(View.VISIBLE);
        editBtnLayout.setVisibility(View.VISIBLE);
        selectBtnLayout.setVisibility(View.GONE);
        deleteBtnLayout.setVisibility(View.GONE);
        cancelEditView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        // Row selected flags are not cleared here, only the select-all state.
        allSelected = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips allSelected and writes the new value into every row's flag. Example: with 3 rows, 1 of
     * them selected, and allSelected false, all 3 rows become selected. The icon is updated before
     * the empty check, so it still flips when there are no rows.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        if (allSelected) {
            selectIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
        } else {
            selectIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_white);
        }

        if (items == null || items.isEmpty()) {
            return;
        }
        for (BrowserDownloadInfo info : items) {
            info.selected = allSelected;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void deleteSelected() {
        if (items == null || items.isEmpty()) {
            return;
        }
        int count = items.size();
        ArrayList<Long> removeIds = new ArrayList<Long>(count);
        // Walks backwards so that removing a row does not shift the indexes still to be visited.
        // Example: with 4 rows and rows 1 and 3 selected, i=3 is removed, i=2 is kept and i=1 is
        // removed, leaving the former rows 0 and 2.
        for (int i = count - 1; i >= 0; i--) {
            BrowserDownloadInfo info = items.get(i);
            if (info.selected) {
                removeIds.add(info.id);
                items.remove(info);
            }
        }

        // Only when something was removed: the list refreshes, the edit button may become disabled
        // if the list is now empty, the ids are passed to DownloadTaskManager, and a toast
        // confirms the deletion.
        if (!removeIds.isEmpty()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateEditButton();
            DownloadTaskManager.getInstance(context).deleteDownloads(context, removeIds);
            UiUtils.showToast(context, context.getString(SearchResources.Strings.download_file_delete_finish), Toast.LENGTH_SHORT);
        }
    }

    /**
     * With no items the edit icon drops to 20% alpha and its layout is disabled, so edit mode
     * cannot be entered from an empty list.
     */
    private void updateEditButton() {
        if (items == null || items.isEmpty()) {
            editIcon.setAlpha(0.2f);
            editBtnLayout.setEnabled(false);
        } else {
            editIcon.setAlpha(1f);
            editBtnLayout.setEnabled(true);
        }
    }

    /**
     * Stops at the first unselected row and shows the unchecked icon. Only when every row is
     * selected does it show the checked icon. A null or empty list leaves both the icon and
     * allSelected unchanged.
     */
    private void refreshSelectAllState() {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (BrowserDownloadInfo info : items) {
            if (!info.selected) {
                selectIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_white);
                allSelected = false;
                return;
            }
        }

        selectIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
        allSelected = true;
    }
}
