/*
 * Loads folder records from the prepared database and indexes them as a tree keyed by path
 * segment. Each row's description is replaced by the translation for the current language when one
 * exists. Every non-empty path is then split on '+' and walked from the root map, creating a node
 * for each new segment. The result holds the items, the root map and the largest segment count.
 */
package app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvFolderLoader {

	/**
	 * Returns null when the database cannot be prepared, the query fails or no rows come back.
	 */
	public static FolderIndex loadAdvFolders(Context context) {
		String db = AdvDbConfig.config.ensureDbReady(context);
		if (TextUtils.isEmpty(db)) {
			return null;
		}
		// The left join keeps folders without a translation; their fourth column is then null and
		// the default description stays.
		String sql = "select advfolder.path , advfolder.describeinfo , advfolder.extra,describe.value  from advfolder "
				+ "left join (select id ,lang,value from advfolder_describeinfo where lang=?"
				+ ") as describe on advfolder._id=describe.id ";
		String abb = LocaleUtils.getLanguage();
		String lang;
		if (TextUtils.isEmpty(abb)) {
			lang = "en";
		} else {
			lang = abb;
		}
		AdvDatabase gdb = new AdvDatabase(context, db);
		Cursor cur = gdb.query(sql, new String[] { lang });
		List<AdvFolder> items = new ArrayList<AdvFolder>();

		if (cur == null) {
			return null;
		}

		if (cur.moveToFirst()) {
			do {
				String path = cur.getString(0);
				String desc = cur.getString(1);
				String extra = cur.getString(2);
				String localedesc = cur.getString(3);
				AdvFolder item = new AdvFolder();
				item.desc = desc;
				if (!TextUtils.isEmpty(localedesc)) {
					item.desc = localedesc;
				}
				item.extra = extra;
				item.md5Path = path;
				items.add(item);

			} while (cur.moveToNext());
		}
		cur.close();
		gdb.close();
		if (items.isEmpty()) {
			return null;
		}

		int maxDepth = 0;
		HashMap<String, FolderIndex.TreeNode> rootNodes = new HashMap<String, FolderIndex.TreeNode>();
		for (AdvFolder item : items) {
			String path = item.md5Path;
			if (TextUtils.isEmpty(path)) {
				continue;
			}
			// Example: "a+b+c" gives node a, then b under a, then c under b holding the item, and
			// raises maxDepth to at least 3.
			String[] subs = path.split("\\+");
			if (subs == null || subs.length == 0) {
				continue;
			}
			if (subs.length > maxDepth) {
				maxDepth = subs.length;
			}

			HashMap<String, FolderIndex.TreeNode> nodes = rootNodes;
			for (int i = 0; i < subs.length; i++) {
				String sub = subs[i];
				FolderIndex.TreeNode node = nodes.get(sub);
				boolean isend = i == subs.length - 1;
				// The final segment's node gets the item unless it already has one, so a duplicate
				// path leaves the existing node's item as it was.
				if (node == null) {
					node = new FolderIndex.TreeNode();
					node.name = sub;
					nodes.put(node.name, node);
				}
				if (isend && node.item == null) {
					node.item = item;
				}
				if (node.children == null) {
					node.children = new HashMap<String, FolderIndex.TreeNode>();
				}
				nodes = node.children;
			}
		}
		FolderIndex result = new FolderIndex();
		result.maxDepth = maxDepth;
		result.roots = rootNodes;
		result.items = items;
		return result;
	}

}
