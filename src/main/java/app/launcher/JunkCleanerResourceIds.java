/*
 * Gathers the junk cleaner's resource ids into one holder, split into nested classes for
 * animations, colours, drawables, layouts, strings and views. Each constant is the generated R
 * value of the same name, so code can reach these resources through this class instead of R
 * directly. Nothing here is computed or changed at run time.
 */
package app.launcher;

/**
 * Resource ids of the junk cleaner's screens, grouped by type.
 */
public final class JunkCleanerResourceIds {
	/**
	 * Animations named for growing in from the bottom and shrinking from the left or to the right.
	 */
	public static final class AnimIds {
		public static final int grow_from_bottom_long = R.anim.grow_from_bottom_long;
		public static final int shrink_from_left = R.anim.shrink_from_left;
		public static final int shrink_to_right = R.anim.shrink_to_right;
	}

	/**
	 * Two colours named as the start and end of the boost background.
	 */
	public static final class ColorIds {
		public static final int color_boost_bg_start = R.color.color_boost_bg_start;
		public static final int color_boost_bg_end = R.color.color_boost_bg_end;
	}

	/**
	 * Category icons for cache, ads, APKs, big files and more, plus the stop button's selector
	 * background.
	 */
	public static final class DrawableIds {
		public static final int rubbish_cache = R.drawable.rubbish_cache;
		public static final int rubbish_ad = R.drawable.rubbish_ad;
		public static final int rubbish_apk = R.drawable.rubbish_apk;
		public static final int rubbish_bigfile = R.drawable.rubbish_bigfile;
		public static final int rubbish_more = R.drawable.rubbish_more;
		public static final int junk_clean_selector_rubbish_clean_stop_bg = R.drawable.junk_clean_selector_rubbish_clean_stop_bg;
	}

	public static final class LayoutIds {
		public static final int rubbish_clean = R.layout.rubbish_clean;
		public static final int rubbish_clean_progress = R.layout.rubbish_clean_progress;
		public static final int item_common_permission = R.layout.item_common_permission;
	}

	/**
	 * Titles of the five junk categories, then the strings for scan progress, selected size and a
	 * finished clean.
	 */
	public static final class UiStringIds {
		public static final int junk_cache = R.string.junk_cache;
		public static final int junk_ad = R.string.junk_ad;
		public static final int junk_apk = R.string.junk_apk;
		public static final int junk_bigfile = R.string.junk_bigfile;
		public static final int junk_more = R.string.junk_more;
		public static final int junk_clean_scanning_progress = R.string.junk_clean_scanning_progress;
		public static final int junk_clean_selected_size = R.string.junk_clean_selected_size;
		public static final int junk_clean_complete = R.string.junk_clean_complete;
	}

	/**
	 * View ids from the cleaner's layouts; the item_common_permission ids share the prefix of the
	 * layout with that name.
	 */
	public static final class ViewIds {
		public static final int back = R.id.back;
		public static final int top = R.id.top;
		public static final int progress = R.id.progress;
		public static final int fake_progress = R.id.fake_progress;
		public static final int size = R.id.size;
		public static final int unit = R.id.unit;
		public static final int clean_btn = R.id.clean_btn;
		public static final int selected_size = R.id.selected_size;
		public static final int list = R.id.list;
		public static final int listview_header = R.id.listview_header;
		public static final int choosen_list = R.id.choosen_list;
		public static final int cab_container = R.id.cab_container;
		public static final int junk_clean_title = R.id.junk_clean_title;
		public static final int junk_clean_tips = R.id.junk_clean_tips;
		public static final int junk_ok = R.id.junk_ok;
		public static final int item_common_permission_iv = R.id.item_common_permission_iv;
		public static final int item_common_permission_tv = R.id.item_common_permission_tv;
	}

	/**
	 * Private, so the holder is never instantiated.
	 */
	private JunkCleanerResourceIds() {
	}
}
