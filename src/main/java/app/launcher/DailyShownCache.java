/*
 * Counts shown records through the shared RecordCache worker in cache file "fdaph.r", and keeps
 * the last daily rotation time under a shared-preferences key. Counts of new keys that RecordCache
 * flushes are not stored by this subclass.
 */
package app.launcher;

import android.content.Context;

public class DailyShownCache extends RecordCache {
    private static DailyShownCache instance;

    private DailyShownCache(Context context) {
        super(context, "fdaph.r");
    }

    /**
     * Creates one instance lazily, and the first caller's context is the one it uses.
     */
    public static DailyShownCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DailyShownCache.class) {
                if (instance == null) {
                    instance = new DailyShownCache(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void saveLastRotate(Context context, long time) {
        SharedPrefsUtil.putLong(context, "sp_key_f_dis_shn_rec_tm", time);
    }

    @Override
    protected long readLastRotate(Context context) {
        return SharedPrefsUtil.getLong(context, "sp_key_f_dis_shn_rec_tm", 0L);
    }

    @Override
    protected void saveCount(Context context, int i) {
    }
}
