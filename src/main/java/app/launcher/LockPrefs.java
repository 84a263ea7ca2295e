package app.launcher;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton over the "locked_apps_share_pref" file; getInstance is synchronized so only one
 * instance is created.
 */
public class LockPrefs extends RemotePrefs {
    private static LockPrefs instance;

    private LockPrefs(String remotePrefName) {
        super(remotePrefName);
    }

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
     * Stores the set as one comma-terminated string, e.g. {"a","b"} becomes "a,b," in iteration
     * order. Entries that contain a comma come back split.
     */
    public void commitStringSet(String key, Set<String> set) {

        StringBuffer bf = new StringBuffer();
        for (String str : set) {
            bf.append(str);
            bf.append(",");
        }
        super.putString2(key, bf.toString());
    }

    /**
     * A missing or empty value yields an immutable empty set; otherwise a new HashSet without
     * empty pieces.
     */
    public Set<String> getStringSet(String key) {
        String str = super.getString(key, null);
        if (TextUtils.isEmpty(str)) {
            return Collections.emptySet();
        }

        Set<String> set = new HashSet<>();
        String[] strings = str.split(",");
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
