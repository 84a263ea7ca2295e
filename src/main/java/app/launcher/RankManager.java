/*
 * Process-wide access point for hot-word rank data. It delegates category lookup and click
 * recording to SearchManager, using the application context.
 */
package app.launcher;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

import org.solrirel.searchprotocol.lib.model.TopRankCategory;

public class RankManager {

    private Context context;

    private static RankManager instance;

    public RankManager(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static RankManager getInstance(Context context) {
        // Created lazily without locking; the first caller's context is used and every later
        // context is ignored.
        if (instance == null) instance = new RankManager(context);
        return instance;
    }

    public List<TopRankCategory> getCategories(String keyword) {
        return SearchManager.getInstance(context).getTopRankCategories(keyword);
    }

    /**
     * Returns immediately, and the returned Task is not kept, so the outcome of the update is not
     * observed here.
     */
    public void recordClick(int id) {
        // Submits the hot-word update for this id to Task.BACKGROUND_EXECUTOR.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                SearchManager.getInstance(context).requestHotwordUpdate(id);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
}
