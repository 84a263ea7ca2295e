/*
 * Fetches news and channel lists from the NewsRepository singleton and hands the results to the
 * NewsCardHolder given through setPresenter. Each repository callback is re-posted to the UI
 * thread with bolts Task before the presenter is touched. A refresh sends an analytics event,
 * pushes the items to the presenter, keeps the last non-empty list and then chains a channel load.
 * setPresenter must have been called before either load delivers its result.
 */
package app.launcher;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;
import bolts.Task;

public class NewsCardFactory extends CardModel {

    private Context context;
    private NewsCardHolder newsPresenter;
    private List<NewsBase> newsList;

    public NewsCardFactory(Context context) {
        this.context = context;
    }

    @Override
    public Class<? extends CardPresenter> getPresenterClass() {
        return NewsCardHolder.class;
    }

    public List<NewsBase> getNewsList() {
        return newsList;
    }

    public void loadNews() {
        NewsRepository.getInstance(context).loadChannels(new NewsRepository.ResultCallback<UserChannel>() {
            @Override
            public void onResult(final List<UserChannel> channels, final int code) {
                // Runs on the UI thread because the presenter updates views; newsPresenter is read
                // when this runs, not when loadNews was called.
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        newsPresenter.showChannels(channels, code);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

    public void refreshNews(int refreshType) {
        // A refreshType of 1026 is logged with the trigger "refresh_button"; any other value is
        // logged as "auto_refresh".
        String trigger = refreshType == 1026
                ? "refresh_button"
                : "auto_refresh";
        NewsRepository.getInstance(context).loadNews(new NewsRepository.ResultCallback<NewsBase>() {
            @Override
            public void onResult(final List<NewsBase> news, final int code) {
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Analytics.newActionEvent("news_card")
                                .setContainer("news_card")
                                .setFromSource("spread_screen")
                                .setTrigger(trigger)
                                .setType(useApi ? "api"
                                        : "local")
                                .setResultCode(getPositionTag(code))
                                .send();
                        newsPresenter.setItems(news, code, false);
                        // A null or empty result keeps the previous list, so getNewsList goes on
                        // returning the last non-empty items.
                        if (news != null && news.size() > 0) {
                            newsList = news;
                        }
                        // Channels are loaded after every news result, whether or not it was
                        // empty.
                        loadNews();
                        useApi = false;

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }
        });
    }


    public void setPresenter(NewsCardHolder presenter) {
        newsPresenter = presenter;
    }

    public void clearNews() {
        NewsRepository.getInstance(context).clear();
    }

    /**
     * Public and static, so a single flag is shared by every instance; it picks "api" or "local"
     * for the refresh event and is cleared after each refresh result.
     */
    public static boolean useApi = false;


    /**
     * Maps a repository result code to the analytics tag: 1281 gives "0", 1282 gives "-1", and any
     * other code gives "1".
     */
    public String getPositionTag(int position) {
        String positionTag = "1" ;
        if (position == 1281) {
            positionTag = "0";
        } else if (position == 1282) {
            positionTag = "-1";
        }
        return positionTag;
    }
}
