/*
 * Keeps a process-wide cache of video wallpapers and finds installed live wallpaper packages. load
 * fills the shared videos list on a background executor and hands it to a callback when done.
 * addVideo and removeVideo edit that list and broadcast each change, but only once load has stored
 * a context. getLiveWallpapers separately asks the package manager for receivers of a fixed
 * broadcast action and builds one bean per package, newest install first.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频壁纸存储，以及读取
 *
 */
public class LiveWallpaperManager {
    private Context context;
    /**
     * Copy-on-write, so the list handed out by getVideos and to callbacks can be iterated while it
     * is edited; callers get this live list, not a copy.
     */
    protected CopyOnWriteArrayList<VideoBean> videos = new CopyOnWriteArrayList<VideoBean>();
    /**
     * Non-null while a load is running; cleared in onVideosLoaded so the next load can start.
     */
    private LoadTask loadTask;
    private static LiveWallpaperManager instance;

    public static synchronized LiveWallpaperManager getInstance() {
        if (instance == null) {
            instance = new LiveWallpaperManager();
        }
        return instance;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public void removeVideo(int position) {

        // An out-of-range position is ignored and no event is sent.
        if (position >= 0 && position < videos.size()) {

            videos.remove(position);

            sendVideoEvent(null, 2, position);
        }
    }

    public void addVideo(VideoBean videoBean) {
        if (videoBean != null) {
            videos.add(videoBean);

            // Add events carry the bean and position 0; remove events carry the removed index and
            // no bean.
            sendVideoEvent(videoBean, 1, 0);
        }
    }

    public void sendVideoEvent(VideoBean videoBean, int type, int position) {
        // The context is set only by load, so events sent before the first load are dropped.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (videoBean != null)
            bundle.putSerializable("videobean", videoBean);
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        intent.setAction("action_add_videowallpaper_event");
        context.sendBroadcast(intent);
    }

    public void load(LoadCallback callback, Context context) {
        // A second call while a load runs returns at once, and its callback never gets onStart or
        // onLoaded.
        if (loadTask != null) {
            return;
        }
        this.context = context;
        callback.onStart();
        loadTask = new LoadTask(callback);
        loadTask.executeOnExecutor(AsyncTaskExecutor.executor);
    }

    class LoadTask extends AsyncTask<Void, Void, List<VideoBean>> {

        private LoadCallback callback;

        public LoadTask(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        protected List<VideoBean> doInBackground(Void... voids) {
            return loadVideos(voids);
        }

        @Override
        protected void onPostExecute(List<VideoBean> list) {
            onVideosLoaded(list);
        }

        protected List<VideoBean> loadVideos(Void... voids) {
            return WallpaperMediaUtils.loadWallpaperList(context);
        }

        protected void onVideosLoaded(List<VideoBean> videoList) {

            // A null result keeps the previous cache, and the callback still receives the current
            // list.
            if (videoList != null) {
                // 设置缓存
                videos.clear();
                videos.addAll(videoList);
            }


            if (callback != null) {
                callback.onLoaded(videos);
            }
            loadTask = null;
        }
    }

    public interface LoadCallback<T> {
        void onStart();
        void onLoaded(List<T> list);
    }

    public List<LiveWallpaperBean> getLiveWallpapers(Context context) {
        List<LiveWallpaperBean> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(new Intent("com.lanvavik.launcher.broadcast.action.LiveWallpaper"), 0);
        if (resolveInfos == null)
            return list;
        for (ResolveInfo info : resolveInfos) {
            LiveWallpaperBean build = buildInfo(context, info.activityInfo.packageName, pm);
            if (build == null || TextUtils.isEmpty(build.getPname()))
                continue;
            list.add(build);
        }

        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByLastModified((LiveWallpaperBean) o1, (LiveWallpaperBean) o2);
            }

            // 每次安装的视频壁纸放在最前面
            public int compareByLastModified(LiveWallpaperBean lhs, LiveWallpaperBean rhs) {
                // Sorts by first install time, descending: installs at 200 and 100 compare as -1,
                // so 200 comes first; equal times keep their order.
                return (lhs.getLastModified() > rhs.getLastModified()) ? -1 : (lhs.getLastModified() == rhs.getLastModified() ? 0 : 1);
            }
        });

        return list;
    }

    private LiveWallpaperBean buildInfo(Context context, String pn, PackageManager pm) {
        LiveWallpaperBean bean = new LiveWallpaperBean();
        // Any exception returns the bean with only the fields set before the throw; setPname runs
        // last, so a failed package never gets its name set.
        try {
            Context themeContext = context.createPackageContext(pn, 0);
            Resources r = themeContext.getResources();
            PackageInfo packageInfo = pm.getPackageInfo(pn, 0);
            bean.setLastModified(packageInfo.firstInstallTime);
            bean.setType(2);
            bean.setDcount(-1);
            // resource ids inside the wallpaper package
            bean.setDynamic_type(Integer.parseInt(r.getString(2131427449)));
            bean.setThumbDrawable(r.getDrawable(2131165314));
            bean.setPname(pn);
            return bean;
        } catch (Exception e) {
        }
        return bean;
    }
}
