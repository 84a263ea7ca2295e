/*
 * Shows one FolderInfo as an editable title over a paged grid and keeps both in step with it. bind
 * registers the folder as the info's listener, and the info's add, remove and title callbacks
 * rebuild the grid or update the title. Items arrive from the add-apps dialog or from drops on the
 * open folder. Both paths write the item to the database before adding it to the info, which calls
 * back here to rebind. Removing the last item closes the folder and deletes its icon.
 * onFinishInflate must have run, because it finds the child views every other method uses.
 */
package com.dalrolin.xallauncher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AddIconFolderDialog;
import app.launcher.BadgeComponentItem;
import app.launcher.DragController;
import app.launcher.DropTarget;
import app.launcher.FolderBottomBar;
import app.launcher.FolderInfo;
import app.launcher.IconItem;

/**
 * An open folder: its title (tap to rename), its apps on pages, and "add" to pick more apps.
 * It follows its FolderInfo: items added or removed there show up or go here.
 */
public class Folder extends LinearLayout implements View.OnClickListener, DropTarget,
        FolderInfo.FolderInfoListener {

    /** Recommended apps shown under the folder's content. */
    public interface PicksContainer {
        void onShown();

        void onHidden();
    }

    /**
     * Taken from the context; showAddApps works only when this launcher is also a
     * LauncherActivity.
     */
    protected Launcher launcher;
    protected FolderInfo folderInfo;
    protected FolderIcon folderIcon;
    protected DragController dragController;
    protected TextView folderTitle;
    protected View rootView;
    protected View actionView;
    protected View extraView;
    protected View channelListView;
    protected FolderPagedView gridLayout;
    protected PicksContainer picksContainer;
    /** Drag state flags of the folder (a drag hovers it; it is being reordered; picks shown). */
    protected boolean shortcutMenuBar;
    /**
     * shortcutMenuBar above is set by beginExternalDrag and cleared by onDragEnd and onDragCancel.
     */
    protected boolean optionMenuFragment;
    protected boolean picksView;
    protected boolean isFirstLaunch;
    protected boolean needsRefresh;
    protected boolean useSimpleLayout;
    /** The blurred wallpaper the folder may show behind it. */
    protected Bitmap pageLoading;
    protected float pivotX;
    protected float pivotY;
    private AddIconFolderDialog addDialog;
    private FolderBottomBar bottomBar;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = Launcher.getLauncher(context);
    }

    /** A new folder view of the launcher. */
    public static Folder inflate(Launcher launcher) {
        // Inflated without a parent, so the XML root's layout params are not applied;
        // ensureLayoutParams supplies full-size ones before the folder joins the drag layer.
        return (Folder) launcher.getLayoutInflater().inflate(R.layout.folder_view2, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(R.id.folder_header);
        folderTitle = findViewById(R.id.folder_name);
        gridLayout = findViewById(R.id.folder_content);
        actionView = findViewById(R.id.folder_add);
        extraView = findViewById(R.id.folder_extra);
        // The cast requires folder_extra to be a FrameLayout, or inflation fails with a
        // ClassCastException.
        bottomBar = new FolderBottomBar((FrameLayout) extraView);
        InkPageIndicator indicator = findViewById(R.id.folder_page_indicator);
        // Must come before any bind, because the grid's item views take the folder as their click
        // listener.
        gridLayout.setFolder(this, indicator);
        actionView.setOnClickListener(this);
        folderTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action finishes editing; other actions return false and are left
                // to the text view.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneEditingFolderName();
                    return true;
                }
                return false;
            }
        });
        folderTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus also commits the name, so tapping elsewhere saves it.
                if (!hasFocus) {
                    doneEditingFolderName();
                }
            }
        });
    }

    /** Takes the typed title as the folder's name and saves it. */
    public void doneEditingFolderName() {
        if (folderInfo == null) {
            return;
        }
        String name = folderTitle.getText().toString().trim();
        // Blank or unchanged names cause no write: " Work " trims to "Work", and if the title is
        // already "Work" nothing is saved. The keyboard is hidden either way.
        if (!name.isEmpty() && !name.contentEquals(folderInfo.getTitle())) {
            folderInfo.setTitle(name);
            LauncherModel.updateItemInDatabase(getContext(), folderInfo);
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(folderTitle.getWindowToken(), 0);
        }
    }

    public void bind(FolderInfo info) {
        // Unregisters from the previous info so its changes stop rebuilding this view.
        if (folderInfo != null) {
            folderInfo.removeListener(this);
        }
        folderInfo = info;
        folderTitle.setText(info.getTitle());
        gridLayout.bindItems(info.contents);
        // Registering after the grid is filled means callbacks arrive on a grid that already shows
        // the contents.
        info.addListener(this);
    }

    public FolderInfo getInfo() {
        return folderInfo;
    }

    public FolderPagedView getContent() {
        return gridLayout;
    }

    public FolderIcon getFolderIcon() {
        return folderIcon;
    }

    public void setFolderIcon(FolderIcon icon) {
        folderIcon = icon;
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    public ArrayList<View> getItemsInReadingOrder() {
        return gridLayout.getItemsInReadingOrder();
    }

    public List<View> getAllChild() {
        return getItemsInReadingOrder();
    }

    /** A folder takes as many apps as its pages can hold: no limit. */
    public boolean isFull() {
        return false;
    }

    public boolean isDropDisabled() {
        return false;
    }

    /** A dragged item was dropped on the folder's icon. */
    public void notifyDrop() {
        needsRefresh = true;
    }

    /** A dragged item hovered over the folder's icon long enough: the folder opens to take it. */
    public void beginExternalDrag(BadgeComponentItem item) {
        shortcutMenuBar = true;
    }

    /** Adds the item's view at its rank; animate 1 reveals it after the folder opens. */
    public void addItem(BadgeComponentItem item, int animate) {
        // The whole grid is rebuilt from folderInfo.contents, so the new item's place comes from
        // its index in that list.
        gridLayout.bindItems(folderInfo.contents);
    }

    public void ensureLayoutParams() {
        if (getLayoutParams() == null) {
            // Full-size DragLayer params with customPosition left false, so the layer places the
            // folder by gravity.
            setLayoutParams(new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void animateOpen() {
        // Shows the folder at once and resumes the bottom bar; no animation runs here.
        setVisibility(VISIBLE);
        onCloseEnd();
    }

    public void animateClose() {
        // Pauses the bottom bar, then detaches the folder right away.
        onOpenEnd();
        onCloseComplete();
    }

    /** The launcher's surfaces came back over a closing folder. */
    public void onOpenEnd() {
        bottomBar.onPause();
    }

    /** The launcher's surfaces went away behind the opened folder. */
    public void onCloseEnd() {
        bottomBar.onResume();
    }

    /** The close animation ended: the folder leaves the drag layer. */
    public void onCloseComplete() {
        // Saves a pending title edit first, while the title still has a window token for hiding
        // the keyboard.
        doneEditingFolderName();
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setWindowBackground() {
    }

    /** Closes the menus open over the folder (the add-apps picker). */
    public void closeMenus() {
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }
    }

    public Dialog getAddIconIntoFolderDialog() {
        return addDialog;
    }

    /** The folder has no apps left: its icon and row go. */
    public void deleteFolder() {
        if (launcher != null) {
            // The open folder is closed before its icon and row are removed.
            launcher.closeFolder();
        }
        if (folderIcon != null) {
            DeleteDropTarget.removeItem(launcher, folderInfo, folderIcon, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Item views also use the folder as their click listener, so this handles both the add
        // button and app taps.
        if (v == actionView) {
            showAddApps();
        } else if (v.getTag() instanceof BadgeComponentItem && launcher != null) {
            launcher.handleClick(v);
        }
    }

    /** Opens the picker of apps to add; the picked ones join the folder. */
    private void showAddApps() {
        // Only a LauncherActivity can host the dialog; otherwise the add button does nothing.
        if (!(launcher instanceof LauncherActivity)) {
            return;
        }
        // The dialog receives a copy of the current contents, so its list does not change while
        // items are added.
        addDialog = new AddIconFolderDialog((LauncherActivity) launcher, new ArrayList<>(folderInfo.contents));
        addDialog.setListener(new AddIconFolderDialog.OnAppsSelectedListener() {
            @Override
            public void onAppsSelected(ArrayList<BadgeComponentItem> appItems) {
                for (BadgeComponentItem item : appItems) {
                    // Items already in the folder are skipped, so picking an app twice does not
                    // duplicate it.
                    if (!folderInfo.contents.contains(item)) {
                        // App-drawer entries become shortcuts first. The row is then written with
                        // the folder's id as container, and addItem fires onItemAdded, which
                        // rebuilds the grid.
                        BadgeComponentItem shortcut = item instanceof app.launcher.AllAppsEntry
                                ? ((app.launcher.AllAppsEntry) item).makeShortcut() : item;
                        LauncherModel.addOrMoveItemInDatabase(getContext(), shortcut, folderInfo.id, 0, 0, 0);
                        folderInfo.addItem(shortcut);
                    }
                }
            }
        });
        addDialog.show();
    }

    // ---- drag ----

    public void onDragEnd() {
        shortcutMenuBar = false;
    }

    public void onDragCancel() {
        shortcutMenuBar = false;
    }

    public boolean canAcceptDrop() {
        // Drops are taken only while the info reports itself expanded; isDropEnabled also requires
        // the folder to be shown.
        return folderInfo != null && folderInfo.isExpanded();
    }

    @Override
    public boolean isDropEnabled() {
        return canAcceptDrop() && isShown();
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // Only BadgeComponentItem drags are accepted, and the cast in onDrop relies on this.
        return d.dragInfo instanceof BadgeComponentItem;
    }

    @Override
    public void onDrop(DragObject d) {
        BadgeComponentItem item = (BadgeComponentItem) d.dragInfo;
        if (item instanceof app.launcher.AllAppsEntry) {
            // Dropped drawer entries are turned into shortcuts before the duplicate check and the
            // write.
            item = ((app.launcher.AllAppsEntry) item).makeShortcut();
        }
        if (!folderInfo.contents.contains(item)) {
            LauncherModel.addOrMoveItemInDatabase(getContext(), item, folderInfo.id, 0, 0, 0);
            folderInfo.addItem(item);
        }
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        // The hit area is only the grid, so drops on the title or bottom bar fall outside it.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(gridLayout, outRect);
    }

    // ---- FolderInfo changes ----

    @Override
    public void onTitleChanged(CharSequence title) {
        // While the title has focus, outside renames do not overwrite what is being typed.
        if (!folderTitle.hasFocus()) {
            folderTitle.setText(title);
        }
    }

    @Override
    public void onItemAdded(BadgeComponentItem item, int rank) {
        addItem(item, 0);
    }

    @Override
    public void onItemRemoved(BadgeComponentItem item) {
        // The grid is rebuilt before the empty check, so the last removal also clears the view
        // before the folder is deleted.
        gridLayout.bindItems(folderInfo.contents);
        if (folderInfo.contents.isEmpty()) {
            deleteFolder();
        }
    }

    @Override
    public void onItemSwapped(IconItem one, int index, IconItem two) {
    }
}
