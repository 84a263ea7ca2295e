package app.launcher;

import java.util.HashMap;
import java.util.List;

/**
 * Folder paths from the adv database, held as a tree of '+'-separated segments. maxDepth is the
 * largest segment count of any path.
 */
public class FolderIndex {
    public static class TreeNode {
        public String name;
        public int depth = 0;
        /**
         * Set on the node of a path's last segment, by the first path ending there. Nodes only
         * passed through keep null.
         */
        public AdvFolder item = null;
        public HashMap<String, TreeNode> children;
    }

    public int maxDepth = 0;
    public HashMap<String, TreeNode> roots;
    public List<AdvFolder> items;
}
