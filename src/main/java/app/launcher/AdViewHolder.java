package app.launcher;

import android.util.SparseIntArray;
import android.view.View;

/**
 * The view of a native ad and the ids of its parts (title, text, icon, call to action, media, ad
 * choice, container) inside it; a bound ad registers its click on the container.
 */
public class AdViewHolder {
    private static final int TITLE = 1, TEXT = 2, ICON = 3, CALL_TO_ACTION = 4, MEDIA = 5, AD_CHOICE = 6, CONTAINER = 7;

    private final View root;
    private final SparseIntArray ids;

    private AdViewHolder(View root, SparseIntArray ids) {
        this.root = root;
        this.ids = ids;
    }

    /** The view a tap on the ad lands on: the container the layout names, else its root. */
    public View getContainerView() {
        View container = ids.get(CONTAINER) != 0 ? root.findViewById(ids.get(CONTAINER)) : null;
        return container != null ? container : root;
    }

    /** The ad's icon view, if the layout names one. */
    public View getIconView() {
        return ids.get(ICON) != 0 ? root.findViewById(ids.get(ICON)) : null;
    }

    public static class Builder {
        private final View root;
        private final SparseIntArray ids = new SparseIntArray();

        public Builder(View root) {
            this.root = root;
        }

        private Builder id(int part, int id) {
            ids.put(part, id);
            return this;
        }

        public Builder titleId(int id) {
            return id(TITLE, id);
        }

        public Builder setTitleId(int id) {
            return id(TITLE, id);
        }

        public Builder textId(int id) {
            return id(TEXT, id);
        }

        public Builder summaryId(int id) {
            return id(TEXT, id);
        }

        public Builder setBodyId(int id) {
            return id(TEXT, id);
        }

        public Builder iconImageId(int id) {
            return id(ICON, id);
        }

        public Builder setIconId(int id) {
            return id(ICON, id);
        }

        public Builder callToActionId(int id) {
            return id(CALL_TO_ACTION, id);
        }

        public Builder actionId(int id) {
            return id(CALL_TO_ACTION, id);
        }

        public Builder setCallToActionId(int id) {
            return id(CALL_TO_ACTION, id);
        }

        public Builder mediaViewId(int id) {
            return id(MEDIA, id);
        }

        public Builder setCoverImageId(int id) {
            return id(MEDIA, id);
        }

        public Builder setMainImageId(int id) {
            return id(MEDIA, id);
        }

        public Builder adChoiceId(int id) {
            return id(AD_CHOICE, id);
        }

        public Builder containerId(int id) {
            return id(CONTAINER, id);
        }

        public AdViewHolder build() {
            return new AdViewHolder(root, ids);
        }
    }
}
