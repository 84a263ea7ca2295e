/*
 * Binds each selectable app to an AddIconFolderView cell showing its icon, title and a checked or
 * unchecked badge, and tracks which apps the user has picked. Selection lives in two places: the
 * selected flag on each SelectableApp and the selectedItems list, which starts as a copy of the
 * initial selection and grows or shrinks on every tap. Apps are matched by title and, when both
 * have one, by intent component class name, so a different SelectableApp object with the same
 * title and class counts as the same app. After each tap the owning dialog's status text is
 * rewritten from the difference between the current and initial selections.
 */
package app.launcher;

import androidx.appcompat.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.xallauncher.FastBitmapDrawable;
import com.dalrolin.xallauncher.folder.AddIconFolderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddIconFolderAdapter extends RecyclerView.Adapter<AddIconFolderAdapter.ItemViewHolder> {
    private LauncherActivity activity;
    private AddIconFolderDialog dialog;
    private List<SelectableApp> items;
    private ArrayList<SelectableApp> selectedItems;
    private ArrayList<SelectableApp> initialItems;
    /**
     * Net number of initially selected apps that are now unticked. Clearing one raises it and
     * ticking it again lowers it. Apps not in the initial list never change it.
     */
    int selectedCount = 0;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public AddIconFolderAdapter(AddIconFolderDialog dialog, LauncherActivity activity, List<SelectableApp> items, ArrayList<SelectableApp> initSelectItems) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;

        // ArrayList.clone makes shallow copies, so later adds and removes leave the caller's list
        // alone, but the SelectableApp objects themselves are shared.
        selectedItems = (ArrayList<SelectableApp>) initSelectItems.clone();
        initialItems = (ArrayList<SelectableApp>) initSelectItems.clone();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new AddIconFolderView(activity));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AddIconFolderView view = (AddIconFolderView) holder.itemView;
        final SelectableApp item = items.get(position);
        // An item matching a current pick is forced to selected on bind. Otherwise the flag is
        // left as it is, so it keeps whatever an earlier toggle set on that object.
        if (containsSameItem(item, selectedItems)) {
            item.setSelected(true);
        }
        view.iconBadge.setImageResource(item.isSelected() ? R.drawable.add_icon_folder_checked : R.drawable.add_icon_folder_unchecked);
        view.title.setText(item.getInfo().getTitle().toString());
        FastBitmapDrawable iconDrawable = IconDrawables.createBitmapDrawable(item.getInfo().icon);
        view.icon.setImageDrawable(iconDrawable);
        // The listener captures this position's item and cell, and each rebind replaces the
        // previous listener.
        holder.itemView.setOnClickListener(v -> AddIconFolderAdapter.this.toggleItem(item, view, v));
    }

    private void toggleItem(SelectableApp item, AddIconFolderView view, View v) {
        item.setSelected(!item.isSelected());
        view.iconBadge.setImageResource(item.isSelected() ? R.drawable.add_icon_folder_checked : R.drawable.add_icon_folder_unchecked);

        if (containsSameItem(item, initialItems)) {
            if (item.isSelected()) {
                selectedCount--;
            } else {
                selectedCount++;
            }
        }

        // A tick appends the item even if an equal one is already listed. An untick removes every
        // entry matching by title and class, and decrements j so the element shifted into slot j
        // is checked too.
        if (item.isSelected()) {
            selectedItems.add(item);
        } else {
            for (int j = 0; j < selectedItems.size(); j++) {
                if (isSameItem(item, selectedItems.get(j))) {
                    selectedItems.remove(j--);
                }
            }
        }

        // Adding selectedCount back cancels the removals hidden in the size difference, leaving
        // the number of new picks. Example: two initial apps; the user ticks one new app and
        // unticks one initial app. selectedItems goes 2, 3, 2, selectedCount is 1 and addCount is
        // 0, so updateCountText receives (1, 1).
        int addCount = selectedItems.size() - initialItems.size();
        updateCountText(addCount + selectedCount, selectedCount);
    }

    public List<SelectableApp> getSelectedItems() {
        return selectedItems;
    }

    public void setItems(ArrayList<SelectableApp> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Drops every entry whose package name equals pkg from both the current and initial
     * selections, using an Iterator so removal during the walk is allowed. Entries with a null
     * info or null package name are kept. pkg is dereferenced for each entry that has a package
     * name, so it must be non-null whenever such an entry exists.
     */
    public void removePackage(String pkg) {
        if (selectedItems != null && initialItems != null) {
            SelectableApp item;
            Iterator<SelectableApp> iter = selectedItems.iterator();
            // Drop the entries that belong to the given package
            while (iter.hasNext()) {
                item = iter.next();
                if (item != null && item.getInfo() != null && item.getInfo().packageName != null
                        && pkg.equals(item.getInfo().packageName)) {
                    iter.remove();
                }
            }
            iter = initialItems.iterator();
            while (iter.hasNext()) {
                item = iter.next();
                if (item != null && item.getInfo() != null && item.getInfo().packageName != null
                        && pkg.equals(item.getInfo().packageName)) {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns true when the list holds an app with the same non-empty title whose component class
     * name matches, or when either side has no component class name, in which case the title alone
     * decides. An empty title, a null list or an empty list give false. Example: equal titles with
     * classes "A" and "B" keep the scan going, while equal titles where one class is null return
     * true at once.
     */
    private boolean containsSameItem(SelectableApp selectedItem, List<SelectableApp> items) {
        String selectedTitle = selectedItem.getInfo().getTitle().toString();

        if (!TextUtils.isEmpty(selectedTitle) && items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                SelectableApp item = items.get(i);
                String title = item.getInfo().getTitle().toString();
                if (title.equals(selectedTitle)) {
                    String selectedClassName = (selectedItem.getInfo() == null ||
                            selectedItem.getInfo().getIntent() == null ||
                            selectedItem.getInfo().getIntent().getComponent() == null) ?
                            null :
                            selectedItem.getInfo().getIntent().getComponent().getClassName();
                    String className = (item.getInfo() == null ||
                            item.getInfo().getIntent() == null ||
                            item.getInfo().getIntent().getComponent() == null) ?
                            null :
                            item.getInfo().getIntent().getComponent().getClassName();
                    if (className == null || selectedClassName == null) {
                        return true;
                    }
                    if (selectedClassName.equals(className)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies the same title-then-class rule as containsSameItem to a single pair. The title of
     * selectedItem must be non-empty for a match.
     */
    private boolean isSameItem(SelectableApp selectedItem, SelectableApp item) {
        final String title = selectedItem.getInfo().getTitle().toString();
        if (!TextUtils.isEmpty(title) && item.getInfo().getTitle().toString().equals(title)) {
            String selectedClassName = (selectedItem.getInfo() == null ||
                    selectedItem.getInfo().getIntent() == null ||
                    selectedItem.getInfo().getIntent().getComponent() == null) ?
                    null :
                    selectedItem.getInfo().getIntent().getComponent().getClassName();
            String className = (item.getInfo() == null ||
                    item.getInfo().getIntent() == null ||
                    item.getInfo().getIntent().getComponent() == null) ?
                    null :
                    item.getInfo().getIntent().getComponent().getClassName();
            if (className == null || selectedClassName == null) {
                return true;
            }
            return selectedClassName.equals(className);
        }
        return false;
    }

    /**
     * The first argument is the count of added apps and the second the count of removed ones. Each
     * positive count becomes that number plus a resource string. The two parts are joined with a
     * comma only when both are positive, and the status view is hidden when both are zero or
     * below. Example: (2, 0) shows only the first part.
     */
    private void updateCountText(int selectedCount, int initialCount) {
        String toAddCountText = "";
        if (selectedCount > 0) {
            toAddCountText += (selectedCount + " " + this.activity.getResources().getString(2131755344));
        }
        String toDeleteCountText = "";
        if (initialCount > 0) {
            toDeleteCountText += (initialCount + " " + this.activity.getResources().getString(2131756833));
        }
        String countText = (selectedCount <= 0 || initialCount <= 0) ?
                toAddCountText + toDeleteCountText :
                toAddCountText + ", " + toDeleteCountText;

        if (TextUtils.isEmpty(countText)) {
            dialog.getStatusText().setVisibility(View.INVISIBLE);
        } else {
            dialog.getStatusText().setText(countText);
            dialog.getStatusText().setVisibility(View.VISIBLE);
        }
    }
}
