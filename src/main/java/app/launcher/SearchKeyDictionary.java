/*
 * Loads a key-to-value table once from the asset "s_e_k.dat" and answers lookups from it. The
 * constructor reads every line, trims it, and keeps lines of the form key|value. If the asset
 * can't be read, the table stays empty and every lookup returns null. One instance serves the
 * process, built with the context of the first caller.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchKeyDictionary {
    
    private Context context;
    private HashMap<String, String> values;
    private List<String> keys;
    
    private SearchKeyDictionary(Context context) {
        this.values = new HashMap<>();
        this.keys = new ArrayList<>();
        this.context = context;
        loadFromFile(context);
    }
    
    private static volatile SearchKeyDictionary instance = null;
    
    /**
     * Double-checked locking on a volatile field, so the asset is read only once even when threads
     * race on first use.
     */
    public static SearchKeyDictionary getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchKeyDictionary.class) {
                if (instance == null) {
                    instance = new SearchKeyDictionary(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Any exception while opening or parsing is swallowed, leaving whatever entries were parsed
     * before it.
     */
    private void loadFromFile(Context context) {
        try {
            InputStream inputStream = AssetUtils.openAsset(context, "s_e_k.dat");
            List<String> lines = readLines(inputStream);
            parseLines(lines);
        } catch (Exception e) {
        }
    }
    
    private void parseLines(List<String> lines) {
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                // split drops trailing empty strings, so "a|b" gives two parts and is kept, while
                // "a|" gives one part and "a|b|c" gives three, and both are skipped. For a
                // duplicate key the map keeps the last value, while keys gets both entries.
                String[] parts = line.split("\\|");
                if (parts.length == 2) {
                    values.put(parts[0], parts[1]);
                    keys.add(parts[0]);
                }
            }
        }
    }
    
    public String getValue(String key) {
        if (values != null) {
            return values.get(key);
        }
        return null;
    }
    
    /**
     * Closes the reader chain and the stream in every case. A read error ends the loop and returns
     * the lines read so far, possibly none. The platform's default charset decodes the bytes.
     */
    public static final List<String> readLines(InputStream inputStream) {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputReader);
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(inputReader);
            IoUtils.closeQuietly(inputStream);
        }
        return lines;
    }
}
