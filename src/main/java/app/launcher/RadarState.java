package app.launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result of one radar scan: the items found, then, once the scene placed them, their icon
 * models and scene items, and the labels of the scene's rings.
 */
public class RadarState extends ObservableList<MessageItem<RadarDownloadInfo>> {
    private final List<MessageItem> items;
    private List<ItemModel> itemInfos = Collections.emptyList();
    private List<HolographItem> holographItems = Collections.emptyList();
    private final List<String> labels = new ArrayList<>();

    public RadarState() {
        this(new ArrayList<MessageItem>());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private RadarState(List<MessageItem> items) {
        super((List) items);
        this.items = items;
    }

    public void addItem(MessageItem<RadarDownloadInfo> item) {
        items.add(item);
    }

    /** The items themselves, not a copy. */
    public List<MessageItem> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public void setItemInfos(List<ItemModel> itemInfos) {
        this.itemInfos = itemInfos;
    }

    public List<ItemModel> getItemInfos() {
        return itemInfos;
    }

    public int getViewModelCount() {
        return itemInfos.size();
    }

    public ItemModel getViewModel(int index) {
        return itemInfos.get(index);
    }

    public void setHolographItems(List<HolographItem> holographItems) {
        this.holographItems = holographItems;
    }

    public List<HolographItem> getHolographItems() {
        return holographItems;
    }

    public void addLabel(String label) {
        labels.add(label);
    }

    /** Never empty: one empty label when the scan gave none. */
    public List<String> getLabels() {
        return labels.isEmpty() ? Collections.singletonList("") : labels;
    }
}
