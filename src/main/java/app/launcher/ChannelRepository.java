/*
 * Wraps a ContentRepository with asynchronous channel-list operations built on Bolts tasks. Reads
 * and writes run on the background executor. A query's result is then handed to a
 * ChannelListCallback on the UI thread. The write methods return no task, so callers cannot wait
 * for them or see their errors.
 */
package app.launcher;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;

public class ChannelRepository {
    
    /**
     * No-op callback. Because ChannelListCallback's constructor is private, code outside this
     * class subclasses this one and overrides the method to receive results.
     */
    public static class EmptyChannelListCallback extends ChannelListCallback {
        @Override
        public void queryDbChannelBeanList(List<ChannelListResponse> ChannelBeanList) {
        
        }
    }
    
    private ContentRepository store;
    
    public ChannelRepository(Context context) {
        this.store = new ContentRepository(context);
    }
    
    /**
     * continueWith runs even when the query threw. In that case the task holds an error and
     * getResult returns null, so the callback must accept a null list.
     */
    public void queryDbChannelBeanList(final ChannelListCallback callback) {
        Task.call(new Callable<List<ChannelListResponse>>() {
            @Override
            public List<ChannelListResponse> call() throws Exception {
                return store.queryDbChannelBeans();
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<ChannelListResponse>, List<ChannelListResponse>>() {
            @Override
            public List<ChannelListResponse> then(Task<List<ChannelListResponse>> task) throws Exception {
                if (callback != null) {
                    callback.queryDbChannelBeanList(task.getResult());
                }
                return task.getResult();
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    
    public void deleteDbChannelBeanList(final List<ChannelListResponse> ChannelBeans) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                store.deleteDbChannelBeans(ChannelBeans);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
    
    public void insertDbChannelBean(final ChannelListResponse channelBean) {
        Task.call(new Callable<Void>() {
            @Override public Void call() throws Exception {
                store.insertDbChannelBean(channelBean);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
    
    /**
     * The private constructor means only classes nested in ChannelRepository can extend this type
     * directly.
     */
    public abstract static class ChannelListCallback {
        private ChannelListCallback() {}

        public abstract void queryDbChannelBeanList(List<ChannelListResponse> ChannelBeanList);
    }
}
