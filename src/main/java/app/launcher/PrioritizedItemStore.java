/*
 * Loads a comma-separated table of packages from CountryDataLoader and keeps two views of it. One
 * holds every parsed row by package name. The other groups the rows that can be scheduled into
 * buckets keyed by the low eight bits of their bucket number, each sorted by descending sortOrder.
 * pollNext hands out packages one at a time from a bucket's tail, and removeByName drops a package
 * from its bucket; both delete a bucket once it is empty.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PrioritizedItemStore {

    /**
     * One line of the item table: package, sort order, bucket and the optional
     * flags, title and subtitle.
     */
    public static class Entry {
      
        public String packageName;
        
        public int sortOrder;
        
        public HashSet<String> flags = new HashSet<String>(4);
        
        public int bucket;
        
        public String title;
        
        public String subtitle;

        /**
         * Returns 0 for any other package, 1 for Gmail when IoUtils.isAvailable is false, and 2
         * when it is true.
         */
        public int checkGmailState(Context context) {
            int installed = 0;
            if ("com.google.android.gm".equals(this.packageName)) {
                installed = 1;
                if (IoUtils.isAvailable(context)) {
                    installed = 2;
                }
            }
            return installed;
        }

        public final int getBucket() {
            // Only the low eight bits count, so bucket 257 is treated as 1.
            return this.bucket & 0xFF;
        }
                
        @Override
        public String toString() {
            return super.toString();
        }
        
    }
    
    private TreeMap<Integer, ArrayList<Entry>> entriesByPriority;

    /**
     * Every row with at least three fields lands here, scheduled or not. A repeated package keeps
     * its last row here, while the earlier row can stay in its bucket.
     */
    private final HashMap<String, Entry> entriesByName;
    
    private Context context;
    
    public PrioritizedItemStore(Context context) {
        this.context = context.getApplicationContext();
        entriesByName = new HashMap<String, Entry>(12);
        entriesByPriority = new TreeMap<Integer, ArrayList<Entry>>();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = CountryDataLoader.openCountryData(this.context);
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            for(;;) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                try {
                    final String[] parts = line.split(",");
                    if (parts.length >= 3) {
                        
                        Entry e = new Entry();
                        e.packageName = parts[0];
                        // A non-numeric field throws, and the inner catch skips only that line.
                        e.sortOrder = Integer.valueOf(parts[1]);
                        e.bucket = Integer.valueOf(parts[2]);
                        if (parts.length >= 4) {
                            parseNameSet(parts[3], e.flags);
                            if (parts.length >= 5) {
                                e.title = parts[4];
                                if (parts.length >= 6) {
                                    e.subtitle = parts[5];
                                }
                            }
                        }
                        entriesByName.put(e.packageName, e);
                        
                        // A row can enter a bucket only when its sortOrder is not -1 and its
                        // package is installed.
                        final boolean doesSort = (e.sortOrder != -1);
                        final boolean isInstalled = PackageCache.getInstance(context).isPackageInstalled(e.packageName);
                        if (doesSort && isInstalled) {
                            final int gmailState = e.checkGmailState(context);
                            // Gmail is left out while its state is 1
                            final boolean inSchedule = !(gmailState > 0 && gmailState != 2);
                            if (inSchedule) {
                                addEntry(entriesByPriority, e);
                            }
                        }
                    }
                }
                catch (Exception e) {
                }
            }
            // Reached only when the whole stream was read. A read error jumps to the outer catch
            // and leaves the loaded buckets unsorted.
            resort();
        }
        catch (Exception e) {
        }
        finally {
            IoUtils.close(br);
            IoUtils.close(isr);
            IoUtils.close(is);
        }
    }
        
    private void parseNameSet(String source, HashSet<String> target) {
        if (!TextUtils.isEmpty(source)) {
            // Flags are separated by '|' and trimmed, so "a | b" adds "a" and "b".
            final String[] parts = source.split("\\|");
            if (parts != null && parts.length > 0) {
                for (String s : parts) {
                    target.add(s.trim());
                }
            }
        }        
    }

    private void addEntry(TreeMap<Integer, ArrayList<Entry>> target, Entry e) {
        int p = e.getBucket();
        ArrayList<Entry> tmp = target.get(p);
        if (tmp == null) {
            tmp = new ArrayList<Entry>(2);
            tmp.add(e);
            target.put(p, tmp);
        }
        else {
            tmp.add(e);
        }
    }

    private void sortAllBuckets(TreeMap<Integer, ArrayList<Entry>> target) {
        Iterator <Map.Entry<Integer, ArrayList<Entry>>> bucket = target.entrySet().iterator();
        while (bucket.hasNext()) {
            Map.Entry<Integer, ArrayList<Entry>> entry = bucket.next();
            sortBucket(entry.getValue());
        }
    }
    
    
    final private void sortBucket(ArrayList<Entry> bucket) {
        if (bucket != null) {
            // A larger sortOrder sorts first. Entries with equal values keep their file order,
            // because Collections.sort is stable.
            Collections.sort(bucket, new Comparator<Entry>() {
                @Override
                public int compare(Entry object1, Entry object2) {
                        return (object2.sortOrder < object1.sortOrder) ? -1 // -1 => lhs < rhs
                                : ((object2.sortOrder == object1.sortOrder) ? 0 : 1);
                }
            });
        }
    }
    
    // sorts every bucket by descending sort order
    public void resort() {
        sortAllBuckets(this.entriesByPriority);
    }

    
    public String pollNext(int bucket) {
        String pkg = null;
        
        // A bucket at or below zero is never served, and null is returned.
        if (bucket > 0) {
            List<Entry> tmp = this.entriesByPriority.get(bucket);
            if (tmp != null && tmp.size() > 0) {
                // Takes the tail, which after resort holds the smallest sortOrder. A bucket
                // holding 9, 5 and 3 gives up the package with 3 first.
                Entry poll = tmp.remove(tmp.size() - 1);
                pkg = poll.packageName;
                if (tmp.isEmpty()) {
                    this.entriesByPriority.remove(bucket);
                }
            }
            else {
                // A bucket key that maps to an empty list is dropped.
                this.entriesByPriority.remove(bucket);
            }
        }
        
        return pkg;
    }
    
    public void removeByName(String name) {
        Entry e = this.entriesByName.get(name);
        if (e != null) {
            // entriesByName is left unchanged, so the entry can still be looked up but is no
            // longer polled.
            final List<Entry> bucket = this.entriesByPriority.get(e.getBucket());
            if (bucket != null) {
                for (int ii = 0; ii < bucket.size(); ii++) {
                    Entry tmp = bucket.get(ii);
                    if (name.equals(tmp.packageName)) {
                        bucket.remove(ii);
                        if (bucket.isEmpty()) {
                            this.entriesByPriority.remove(tmp.getBucket());
                        }
                        break;   
                    }
                }
            }
        }
    }

    /**
     * Returns levels 1 through 9 in ascending order; 0 is not included.
     */
    public static List<Integer> getPriorityLevels() {
        List<Integer> list = new ArrayList<Integer>(10);
        for (int ii = 1; ii <= 9; ii++) {
            list.add(ii);
        }
        return list;
    }

}
