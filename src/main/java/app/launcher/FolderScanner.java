/*
 * Finds known folders on each storage root by walking a key tree loaded from AdvFolderLoader, and
 * turns each folder it finds into a type 5 CacheItem. scanAll loads the FolderIndex once and runs
 * scanFolder for each root. scanFolder clears the realPath of every indexed folder, lets
 * scanDirectory set realPath on matches, and then collects the folders that now have a path. The
 * AdvFolder objects in the index are shared and changed in place, so each root's matches are read
 * before the next root resets them.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FolderScanner {
	public FolderScanner() {
	}

	/**
	 * Returns null when roots is null and an empty list when it is empty; roots for which
	 * scanFolder returns null add nothing to the result.
	 */
	public static List<CacheItem> scanAll(Context ctx, List<StorageUtils.StorageRoot> roots, ItemCallback callback) {
		if(roots == null) {
			return null;
		} else {
			ArrayList result = new ArrayList();
			if(roots.isEmpty()) {
				return result;
			} else {
				// One index serves every root; its items are reused and overwritten on each pass.
				FolderIndex index = AdvFolderLoader.loadAdvFolders(ctx);
				Iterator iterator = roots.iterator();

				while(iterator.hasNext()) {
					StorageUtils.StorageRoot r = (StorageUtils.StorageRoot)iterator.next();
					List list = scanFolder(ctx, r, index, callback);
					if(list != null) {
						result.addAll(list);
					}
				}

				return result;
			}
		}
	}

	public static List<CacheItem> scanFolder(Context ctx, StorageUtils.StorageRoot r, FolderIndex index, ItemCallback callback) {
		if(ctx != null && r != null && callback != null) {
			// A missing or empty index returns null instead of an empty list, and scanAll skips
			// that.
			if(index != null && index.items != null && !index.items.isEmpty()) {
				if(index.maxDepth <= 0) {
					return null;
				} else {
					// Resetting every realPath first keeps a folder matched under an earlier root
					// from showing up again under this one.
					Iterator result = index.items.iterator();

					while(result.hasNext()) {
						AdvFolder folder = (AdvFolder)result.next();
						folder.realPath = null;
					}

					// The walk starts at the root path using the index's top level of tree nodes.
					scanDirectory(ctx, r.path, index.roots, callback);
					ArrayList found = new ArrayList();
					Iterator iterator = index.items.iterator();

					while(iterator.hasNext()) {
						AdvFolder dir = (AdvFolder)iterator.next();
						// Only folders that the walk just resolved have a non-empty realPath here.
						if(!TextUtils.isEmpty(dir.realPath)) {
							CacheItem ci = new CacheItem();
							ci.abbrev = dir.desc;
							ci.pathDir = dir.realPath;
							ci.isFile = false;
							ci.externalStorageItem = r;
							ci.type = 5;
							// The size is measured from disk for each match, so deep folders make
							// this step slow.
							ci.size = FileSizeUtils.getSize(ci.pathDir);
							// The folder's md5Path is kept as the item's pathRule, so a result can
							// be traced back to its index entry.
							ci.pathRule = dir.md5Path;
							found.add(ci);
							if(callback != null) {
								// Progress is reported once for each folder found, after its size
								// is known.
								callback.onItemFound(ci.pathDir, ci.size, 5, ci.pkg, ci.cleanProgress);
							}
						}
					}

					return found;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Only directories whose key is in the current tree level are followed. A node with an item is
	 * recorded as a match, and its children are searched as well.
	 */
	private static void scanDirectory(Context ctx, String rootDir, HashMap<String, FolderIndex.TreeNode> nodes, ItemCallback callback) {
		File rootFile = new File(rootDir);
		if(!rootFile.exists()) {
			return;
		}

		new FileComparator();
		// Names come from FileLister; when it gives null, this level and everything under it is
		// skipped.
		String[] names = FileLister.list(ctx, rootFile);
		if(names == null) {
			return;
		}

		for(int i = 0; i < names.length; ++i) {
			File file = new File(rootFile, names[i]);
			if(!file.isFile()) {
				// Example: if the tree holds a node for directory "a" whose child node for "b"
				// carries an item, then an existing rootDir/a/b gives that item a realPath of
				// rootDir/a/b.
				FolderIndex.TreeNode node = (FolderIndex.TreeNode)nodes.get(KeyBuilder.buildKey(names[i]));
				if(node != null) {
					File dir = new File(rootFile, names[i]);
					if(node.item != null) {
						node.item.realPath = dir.getAbsolutePath();
					}
					// Recursion goes only one level down per matching node, so the walk never goes
					// deeper than the tree does.
					if(node.children != null && !node.children.isEmpty()) {
						scanDirectory(ctx, dir.getAbsolutePath(), node.children, callback);
					}
				}
			}
		}

	}
}
