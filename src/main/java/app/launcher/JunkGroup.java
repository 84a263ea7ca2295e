package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the junk list (cache, ads, APKs, big files, more). state is 100 while scanning
 * and 101 once its results are in.
 */
public class JunkGroup {
	public int id;
	public String title;
	public Drawable icon;
	public int state = 100;
	public long size;
	public long checkedSize;
	public List<JunkItem> items;

	public void updateSize() {
		size = 0;
		checkedSize = 0;
		if (items != null) {
			for (JunkItem item : items) {
				size += item.totalSize;
				checkedSize += item.checkedSize;
			}
		}
	}

	/** Checks or unchecks every item; returns the change of the checked size. */
	public long setChecked(boolean checked) {
		long delta = 0;
		if (items != null) {
			for (JunkItem item : items) {
				delta += item.setChecked(checked);
			}
		}
		updateSize();
		return delta;
	}

	public boolean isChecked() {
		return checkedSize > 0;
	}

	/** The rows this group shows while it is being cleaned: its checked items. */
	public List<JunkItem> createChildren(Context context) {
		List<JunkItem> selected = new ArrayList<>();
		if (items != null) {
			for (JunkItem item : items) {
				if (item.isSelected()) {
					selected.add(item);
				}
			}
		}
		return selected;
	}
}
