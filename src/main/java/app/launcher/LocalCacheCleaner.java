/*
 * Clears cached content for the given context. It resets the saved request time, then reads the
 * cached news pages, channels and videos from their repositories and deletes whatever each read
 * returns. Each delete runs inside its own query callback, so it happens only after that query has
 * delivered its list. A null context does nothing.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

public class LocalCacheCleaner {

    public static void clearLocalCache(Context context) {
        if (context == null) {
            return;
        }

        ContentSettings.clearRequestTime(context);

        final NewsListRepository newsRepository = new NewsListRepository(context);
        newsRepository.queryNewsListBaseBeanList(new NewsListRepository.EmptyNewsListCallback() {
            @Override
            public void queryNewsListBaseBeanList(List<NewsPageResponse> articleBeanList) {
                // Runs the base callback first, then skips the delete when nothing was cached,
                // whether the list is null or empty.
                super.queryNewsListBaseBeanList(articleBeanList);
                if (articleBeanList==null||articleBeanList.size()==0){
                    return;
                }
                newsRepository.deleteNewsListBaseBeanList(articleBeanList);
            }
        });

        // Channels and videos follow the same query-then-delete pattern. The three queries are
        // issued in sequence and none depends on another's result.
        final ChannelRepository channelRepository = new ChannelRepository(context);
        channelRepository.queryDbChannelBeanList(new ChannelRepository.EmptyChannelListCallback() {
            @Override
            public void queryDbChannelBeanList(List<ChannelListResponse> channelBeanList) {
                super.queryDbChannelBeanList(channelBeanList);
                if (channelBeanList==null||channelBeanList.size()==0){
                    return;
                }
                channelRepository.deleteDbChannelBeanList(channelBeanList);
            }
        });

        final VideoRepository videoRepository = new VideoRepository(context);
        videoRepository.queryVideoBeanList(new VideoRepository.EmptyVideoListCallback() {
            @Override
            public void queryVideoBeanList(List<ChannelNewsResponse> videoBeanList) {
                super.queryVideoBeanList(videoBeanList);
                if (videoBeanList==null||videoBeanList.size()==0){
                    return;
                }
                videoRepository.deleteVideoBean(videoBeanList);
            }
        });
    }
}
