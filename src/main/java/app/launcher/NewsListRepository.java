/*
 * Runs news-page reads and writes against a ContentRepository on Bolts background threads. Each
 * query reads on the background executor, then on the UI thread passes every non-null result
 * through NewsApi.adapterNewsList before handing the list to a NewsListCallback. An insert
 * replaces the pages stored for a category. Deletes and inserts return nothing to the caller, so
 * their completion and errors cannot be observed.
 */
package app.launcher;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;

public class NewsListRepository {
    
    /**
     * No-op callback for both result kinds. The private NewsListCallback constructor makes this
     * the class that outside code extends, overriding only the method it needs.
     */
    public static class EmptyNewsListCallback extends NewsListCallback {
        @Override
        public void queryNewsListBaseBeanList(List<NewsPageResponse> newsListBaseBeanList) {
        
        }
        
        @Override
        public void queryNewsListBaseBeanListExceptId(List<NewsPageResponse> newsListBaseBeanList) {
        
        }
    }
    
    private ContentRepository store;
    
    public NewsListRepository(Context context) {
        this.store = new ContentRepository(context);
    }
    
    /**
     * Loads the pages for one categoryType. If the query throws, getResult is null, and that null
     * still reaches the callback.
     */
    public void queryNewsListBaseBeanList(final NewsListCallback callback, final int categoryType) {
        Task.call(new Callable<List<NewsPageResponse>>() {
            @Override
            public List<NewsPageResponse> call() throws Exception {
                return store.queryNewsListBaseBeans(categoryType);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<NewsPageResponse>, List<NewsPageResponse>>() {
            @Override
            public List<NewsPageResponse> then(Task<List<NewsPageResponse>> task) throws Exception {
                // Adaptation runs only when a callback will receive the list, and it runs on the
                // UI thread, so its cost lands there. With a null callback, the stored objects are
                // returned unadapted.
                if (callback != null) {
                    if (task.getResult() != null && task.getResult().size() != 0) {
                        for (NewsPageResponse response : task.getResult()) {
                            // Null entries are skipped instead of being passed to adapterNewsList,
                            // but they stay in the list the callback receives.
                            if (response == null) continue;
                            NewsApi.adapterNewsList(response);
                        }
                    }
                    callback.queryNewsListBaseBeanList(task.getResult());
                }
                return task.getResult();
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    
    /**
     * Same flow as the category overload, but it reads through store.queryNewsListBaseBeans(),
     * which takes no category argument.
     */
    public void queryNewsListBaseBeanList(final NewsListCallback callback) {
        Task.call(new Callable<List<NewsPageResponse>>() {
            @Override
            public List<NewsPageResponse> call() throws Exception {
                return store.queryNewsListBaseBeans();
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<NewsPageResponse>, List<NewsPageResponse>>() {
            @Override
            public List<NewsPageResponse> then(Task<List<NewsPageResponse>> task) throws Exception {
                if (callback != null) {
                    if (task.getResult() != null && task.getResult().size() != 0) {
                        for (NewsPageResponse response : task.getResult()) {
                            if (response == null) continue;
                            NewsApi.adapterNewsList(response);
                        }
                    }
                    callback.queryNewsListBaseBeanList(task.getResult());
                }
                return task.getResult();
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    
    /**
     * Passes id and typeId through to queryNewsListBaseBeansExceptById and reports to
     * queryNewsListBaseBeanListExceptId. This lets one callback tell this result apart from the
     * plain queries.
     */
    public void queryNewsListBaseBeanListExceptId(final long id, final NewsListCallback callback, final int typeId) {
        Task.call(new Callable<List<NewsPageResponse>>() {
            @Override
            public List<NewsPageResponse> call() throws Exception {
                return store.queryNewsListBaseBeansExceptById(id, typeId);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<NewsPageResponse>, List<NewsPageResponse>>() {
            @Override
            public List<NewsPageResponse> then(Task<List<NewsPageResponse>> task) throws Exception {
                if (callback != null) {
                    if (task.getResult() != null && task.getResult().size() != 0) {
                        for (NewsPageResponse response : task.getResult()) {
                            if (response == null) continue;
                            NewsApi.adapterNewsList(response);
                        }
                    }
                    // The list is adapted exactly as in the other queries before reaching this
                    // separate callback method.
                    callback.queryNewsListBaseBeanListExceptId(task.getResult());
                }
                return task.getResult();
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    
    public void deleteNewsListBaseBeanList(final List<NewsPageResponse> newsListDataBases) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                store.deleteNewsListBaseBeans(newsListDataBases);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
    
    /**
     * Replaces the stored pages of a category. For example, if categoryType 3 holds two pages,
     * both are deleted, then the new object is stamped with 3 and inserted. The query, delete and
     * insert run in that order inside one background task.
     */
    public void insertNewsListBaseBean(final NewsPageResponse newsListDataBases, final int categoryType) {
        Task.call(new Callable<Void>() {
            @Override public Void call() throws Exception {
                List<NewsPageResponse> list = store.queryNewsListBaseBeans(categoryType);
                if(list != null && list.size() != 0){
                    store.deleteNewsListBaseBeans(list);
                }
                // Changes the caller's object, so the stored row carries the same category that
                // was just cleared.
                newsListDataBases.setCategoryType(categoryType);
                store.insertNewsListBaseBean(newsListDataBases);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
    
    /**
     * The private constructor means only classes nested in NewsListRepository can extend this type
     * directly.
     */
    public abstract static class NewsListCallback {
        private NewsListCallback() {}

        public abstract void queryNewsListBaseBeanList(List<NewsPageResponse> newsListDataBases);
        public abstract void queryNewsListBaseBeanListExceptId(List<NewsPageResponse> newsListDataBases);
    }
}
