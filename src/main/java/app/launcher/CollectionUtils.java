/*
 * Null-tolerant emptiness check and in-place duplicate removal for lists.
 */
package app.launcher;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() < 1;
    }

    // 移除重复元素, 不保留原有顺序
    public static <T> void removeDuplicates(List<T> list) {
        // Duplicates are judged by equals and hashCode through the HashSet; a null list throws
        // NullPointerException here.
        Set<T> set  = new HashSet<>(list);
        list.clear();
        list.addAll(set);
    }
}
