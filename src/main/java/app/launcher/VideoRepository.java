/*
 * Runs VideoBean reads and writes against a ContentRepository on Bolts background threads. Queries
 * deliver their list to a VideoListCallback on the UI thread. An insert first clears the target
 * category, so the new object replaces what was there. The write methods return no task, so
 * callers cannot wait for them.
 */
package app.launcher;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;

public class VideoRepository {
    
    /**
     * No-op callback that outside code extends, because VideoListCallback's own constructor is
     * private.
     */
    public static class EmptyVideoListCallback extends VideoListCallback {
        @Override
        public void queryVideoBeanList(List<ChannelNewsResponse> videoBeans) {
        
        }
    }
    
    private ContentRepository store;

    public VideoRepository(Context context) {
        this.store = new ContentRepository(context);
    }
    
    /**
     * If the category query throws, the continuation still runs and the callback gets null from
     * getResult.
     */
    public void queryVideoBeanList(final VideoListCallback callback, final int categoryType) {
        Task.call(new Callable<List<ChannelNewsResponse>>() {
            @Override
            public List<ChannelNewsResponse> call() throws Exception {
                return store.queryVideoBeans(categoryType);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<ChannelNewsResponse>, List<ChannelNewsResponse>>() {
            @Override
            public List<ChannelNewsResponse> then(Task<List<ChannelNewsResponse>> task) throws Exception {
                if (callback != null) {
                    callback.queryVideoBeanList(task.getResult());
                }
                return task.getResult();
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    
    /**
     * Same as the category overload, but it reads through store.queryVideoBeans(), which takes no
     * category.
     */
    public void queryVideoBeanList(final VideoListCallback callback) {
        Task.call(new Callable<List<ChannelNewsResponse>>() {
            @Override
            public List<ChannelNewsResponse> call() throws Exception {
                return store.queryVideoBeans();
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<ChannelNewsResponse>, List<ChannelNewsResponse>>() {
            @Override
            public List<ChannelNewsResponse> then(Task<List<ChannelNewsResponse>> task) throws Exception {
                if (callback != null) {
                    callback.queryVideoBeanList(task.getResult());
                }
                return task.getResult();
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    
    public void deleteVideoBean(final List<ChannelNewsResponse> videoBeans) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                store.deleteVideoBeans(videoBeans);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
    
    /**
     * Deletes the category's current rows, stamps the caller's object with categoryType and
     * inserts it. For example, category 2 with three rows ends up holding this object instead. The
     * query, delete and insert run in that order within one background task.
     */
    public void insertVideoBean(final ChannelNewsResponse videoBean, final int categoryType) {
        Task.call(new Callable<Void>() {
            @Override public Void call() throws Exception {
                List<ChannelNewsResponse> list = store.queryVideoBeans(categoryType);
                if(list != null && list.size() != 0){
                    store.deleteVideoBeans(list);
                }
                videoBean.setCategoryType(categoryType);
                store.insertVideoBean(videoBean);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
    
    /**
     * Unlike the other writes, this one catches and prints exceptions, so its task always
     * completes normally with null.
     */
    public void updateVideoBean(final ChannelNewsResponse videoBeans) {
        Task.call(new Callable<Void>() {
            @Override public Void call() {
                try {
                    store.updateVideoBean(videoBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
    
    
    /**
     * The private constructor means only classes nested in VideoRepository can extend this type
     * directly.
     */
    public abstract static class VideoListCallback {
        private VideoListCallback() {}

        public abstract void queryVideoBeanList(List<ChannelNewsResponse> videoBeanList);
    }
}
