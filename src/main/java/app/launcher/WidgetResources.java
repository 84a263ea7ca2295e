/*
 * Holds copies of the generated R values that the settings row view reads. They are grouped as R
 * groups them, into styleable, layout and id, so code can reach all of them through this one
 * class.
 */
package app.launcher;

/**
 * Resources of the settings row view (com.wx.widget.ListItem): its attributes, its default row
 * layout and the ids of that layout's views.
 */
public final class WidgetResources {
    /**
     * The class holds only constants, so no instance is ever created.
     */
    private WidgetResources() {
    }

    /**
     * Attribute data for reading the row's XML attributes.
     */
    public static final class styleable {
        /**
         * This is the attribute set passed to obtainStyledAttributes. Each ListItem_li_* constant
         * below is an index into the TypedArray it returns, not a resource id.
         */
        public static final int[] ListItem = R.styleable.ListItem;
        public static final int ListItem_li_layout = R.styleable.ListItem_li_layout;
        public static final int ListItem_li_title = R.styleable.ListItem_li_title;
        public static final int ListItem_li_title_color = R.styleable.ListItem_li_title_color;
        public static final int ListItem_li_summary = R.styleable.ListItem_li_summary;
        public static final int ListItem_li_summary_color = R.styleable.ListItem_li_summary_color;
        public static final int ListItem_li_summary_visibility = R.styleable.ListItem_li_summary_visibility;
        public static final int ListItem_li_icon = R.styleable.ListItem_li_icon;
        public static final int ListItem_li_icon_visible = R.styleable.ListItem_li_icon_visible;
        public static final int ListItem_li_arrow = R.styleable.ListItem_li_arrow;
        public static final int ListItem_li_arrow_visible = R.styleable.ListItem_li_arrow_visible;
        public static final int ListItem_li_checked = R.styleable.ListItem_li_checked;
        public static final int ListItem_li_clickable = R.styleable.ListItem_li_clickable;
        public static final int ListItem_li_divider_thickness = R.styleable.ListItem_li_divider_thickness;
        public static final int ListItem_li_divider_color = R.styleable.ListItem_li_divider_color;
        public static final int ListItem_li_divider_margin_start = R.styleable.ListItem_li_divider_margin_start;
        public static final int ListItem_li_divider_margin_end = R.styleable.ListItem_li_divider_margin_end;
        public static final int ListItem_li_divider_align_with_text_area = R.styleable.ListItem_li_divider_align_with_text_area;
    }

    /**
     * The row layout used when no li_layout attribute points elsewhere; its views carry the ids
     * listed in id.
     */
    public static final class layout {
        public static final int wx_default_list_item = R.layout.wx_default_list_item;
    }

    /**
     * Ids of the views inside the row layout, looked up after inflation.
     */
    public static final class id {
        public static final int wx_list_item_icon = R.id.wx_list_item_icon;
        public static final int wx_list_item_title = R.id.wx_list_item_title;
        public static final int wx_list_item_summary = R.id.wx_list_item_summary;
        public static final int wx_list_item_arrow = R.id.wx_list_item_arrow;
        public static final int wx_list_item_checkable = R.id.wx_list_item_checkable;
        public static final int wx_list_item_red_point = R.id.wx_list_item_red_point;
    }
}
