/*
 * Process-wide singleton holding an eight-thread pool, a map cache and the application context.
 */
package app.launcher;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

    private static TaskManager instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final HashMap<Long, Object> cache = new HashMap<>();
    private Context appContext;

    private TaskManager() {
        // 私有构造器，防止实例化
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the application context rather than the given one, so an activity passed here is not
     * retained; each later call replaces the stored context.
     */
    public static void init(Context context) {
        instance = getInstance();
        instance.appContext = context.getApplicationContext();
    }
}
