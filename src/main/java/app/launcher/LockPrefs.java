/*
 * Singleton over the RemotePrefs store named "locked_apps_share_pref". It adds string sets that
 * are saved as one comma-joined string.
 */
package app.launcher;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LockPrefs extends RemotePrefs {
    private static LockPrefs instance;

    private LockPrefs(String remotePrefName) {
        super(remotePrefName);
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public synchronized static LockPrefs getInstance() {
        if (instance == null) {
            instance = new LockPrefs("locked_apps_share_pref");
        }
        return instance;
    }

    public String getSecurityAnswer() {
        return super.getString("key_security_question_answer", null);
    }

    /**
     * Example: {a, b} is stored as "a,b," with a trailing comma, in the set's iteration order. An
     * element containing a comma would split into pieces when read back.
     */
    public void commitStringSet(String key, Set<String> set) {

        StringBuffer joined = new StringBuffer();
        for (String item : set) {
            joined.append(item);
            joined.append(",");
        }
        super.commitString(key, joined.toString());
    }

    /**
     * Returns an immutable empty set when nothing is stored, and a new HashSet otherwise. Empty
     * pieces, such as the one after the trailing comma, are dropped.
     */
    public Set<String> getStringSet(String key) {
        String stored = super.getString(key, null);
        if (TextUtils.isEmpty(stored)) {
            return Collections.emptySet();
        }

        Set<String> set = new HashSet<>();
        String[] strings = stored.split(",");
        if(strings != null && strings.length > 0){
            for(int i=0;i<strings.length;i++){
                if(!TextUtils.isEmpty(strings[i])){
                    set.add(strings[i]);
                }
            }
        }

        return set;
    }
}
