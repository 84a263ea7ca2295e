/*
 * Caches news and channel data for the news card in one process-wide instance and hands the news
 * out in small batches. loadNews chooses between serving the next batch from the cached response
 * and asking the server again, based on a locale change, the age of the stored country and
 * language, and whether channel data exists. requestNews and requestNewsForLang fill response and
 * newsItems, dropping articles without images, then pass takeNextBatch's result with a status:
 * 1283 for data, 1281 when the network is unavailable, 1282 otherwise. The paging fields record
 * how far takeNextBatch has read and are reset together with newsItems.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 新闻和频道数据仓库
 * 提供单例缓存和统一的数据获取接口
 */
public class NewsRepository {
    /**
     * Volatile for the double-checked locking in getInstance; the instance keeps the application
     * context, not the caller's context.
     */
    private static volatile NewsRepository instance;
    private Context context;
    
    private MenuGroup channelData;
    
    /**
     * Static and shared by all callers; set by checkLocaleChanged and reset to false by clear.
     */
    private static boolean localeChanged = false;
    
    private NewsBase topItem;
    public List<NewsBase> newsItems = new ArrayList<>();
    /**
     * The last successful server response; takeNextBatch returns null while it is null, which
     * sends loadNews back to the server.
     */
    public NewsPageResponse response = null;
    public int lastStatus = 1281;
    public static long shortIntervalMs = 1000 * 60 * 10;
    public static long dayIntervalMs = 1000 * 60 * 60 * 24;
    
    public int nextIndex = 0;
    /**
     * Paging cursors for takeNextBatch: newsOffset and newsThreshold walk newsItems, and topOffset
     * and topThreshold walk the top list; resetPaging restores these start values.
     */
    public int newsStep = 2;
    public int newsOffset = 0;
    public int newsThreshold = 4;
    public int topOffset = 0;
    public int topThreshold = 3;
    
    public static NewsRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsRepository.class) {
                if (instance == null) {
                    instance = new NewsRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private NewsRepository(Context context) {
        this.context = context;
    }

    public interface ResultCallback<T> {
        void onResult(List<T> data, int status);
    }
    
    /**
     * Reports 1283 only when the first channel has a non-empty category list, 1282 with the
     * channels otherwise, and 1282 with null when no channel data has been fetched yet.
     */
    public void loadChannels(final ResultCallback<UserChannel> callback) {
        if (channelData == null || channelData.getChannels() == null) {
            callback.onResult(null, 1282);
        } else if (channelData.getChannels().size() > 0 && channelData.getChannels().get(0) != null
                && channelData.getChannels().get(0).getCates() != null
                && channelData.getChannels().get(0).getCates().size() > 0) {
            callback.onResult(channelData.getChannels(), 1283);
        } else {
            callback.onResult(channelData.getChannels(), 1282);
        }
    }

    public void loadNews(final ResultCallback<NewsBase> callback) {
        // The stored country and language from the last server answer, replaced by the current
        // choice when the user has set a language and both values are non-empty.
        String newsCountry = PreferenceUtils.getString(context, "launcher_news_sp", "sp_key_smart_screen_news_country", null);
        String lang = PreferenceUtils.getString(context, "launcher_news_sp", "sp_key_smart_screen_lang", null);
        String currentNewsCountry = NewsPrefs.getNewsCountry(context);
        String currentLang = NewsPrefs.getLang(context);
        boolean isUserLanguageSet = UserLanguageSettings.isUserLanguageSet(context);
        if (!TextUtils.isEmpty(currentNewsCountry) && !TextUtils.isEmpty(currentLang) && isUserLanguageSet) {
            newsCountry = currentNewsCountry;
            lang = currentLang;
        }

        Locale.getDefault().toString();
        long lastTime = PreferenceUtils.getLong(context, "launcher_news_sp", "sp_key_smart_screen_request_country_lang_timers", 0L);
        // Age of the stored country and language in ms; countryTime is the configured timer in
        // hours. Example: a timer of 24 gives 86400000 ms.
        long currentTime = System.currentTimeMillis() - lastTime;
        isLocaleChanged();
        long countryTime = ContentConfigManager.getInstance().getTimerRequestCountry() * 60 * 60 * 1000;
        // A new language or country discards all cached items and paging before asking the server.
        if (checkLocaleChanged()) {
            if (newsItems != null) {
                newsItems.clear();
            }
            resetPaging();
            requestNews(callback);
        } else {
            // Once the stored values are older than the timer and the user has not set a language,
            // the country choice is emptied, so requestNews sends no country.
            if (currentTime >= countryTime && !UserLanguageSettings.isUserLanguageSet(context)) {
                NewsPrefs.setNewsCountry(context, "");
            }
            if (currentTime < countryTime && !TextUtils.isEmpty(newsCountry) && !TextUtils.isEmpty(lang)) {
                // Stored values are fresh: without channel data a full request is made; otherwise
                // the next batch is served from cache, with a request in the stored language when
                // too few items remain.
                if (channelData == null) {
                    requestNews(callback);
                    return;
                }
                List<NewsBase> result = takeNextBatch();
                if (result == null || response == null) {
                    requestNewsForLang(lang, callback);
                } else {
                    callback.onResult(result, 1283);
                }
            } else {
                requestNews(callback);
            }
        }
    }



    /**
     * Full request that includes channel data; subscriptions are looked up by lang_country and
     * default to 0 for news and video when nothing is stored.
     */
    public void requestNews(final ResultCallback<NewsBase> callback) {
        ChannelRequest request = new ChannelRequest();
        request.setWithChannel(1);
        request.setChannel(0);
        String lang = NewsPrefs.getLang(context);
        String newsCountry = "";
        // The country stays empty unless the user set a language or a country is already stored.
        if (!UserLanguageSettings.isUserLanguageSet(context) && TextUtils.isEmpty(NewsPrefs.getNewsCountry(context))) {
            NewsPrefs.setNewsCountry(context, "");
        } else {
            newsCountry = NewsPrefs.getNewsCountry(context);
        }

        if (context != null && !TextUtils.isEmpty(lang)) {
            request.setLang(lang);
        }
        
        SubscribeCategories categories = new SubscribeCategories();
        String newsCategoryId = NewsTagPrefs.getNewsCategoryId(context, lang + "_" + newsCountry);
        categories.setNews_categories(TextUtils.isEmpty(newsCategoryId) ? "0" : newsCategoryId);
        String videoCategoryId = NewsTagPrefs.getVideoCategoryId(context, lang + "_" + newsCountry);
        categories.setVideo_categories(TextUtils.isEmpty(videoCategoryId) ? "0" : videoCategoryId);
        request.setSubscribe(categories);
        
        NewsApi.getInstance(context).requestList(new NewsLoadListener<NewsPageResponse>() {
            @Override
            public void onSuccess(NewsLoadResult<NewsPageResponse> result) {
                // A null result ends here without calling the callback.
                if (result == null || result.data == null) {
                    return;
                }
                // Channel data is saved before the response is replaced; new items are appended to
                // newsItems, which is not cleared here.
                saveChannelData(result.data.getChannels(), callback);
                NewsRepository.this.response = result.data;
                List<NewsBase> newsItems = new ArrayList<>();
                List<NewsBase> ecpmItems = NewsRepository.this.response.getNewsList();
                if (ecpmItems != null && ecpmItems.size() != 0) {
                    for (NewsBase item : ecpmItems) {
                        if (item instanceof NewsItem) {
                            NewsItem contentItem = (NewsItem) item;
                            // Articles with no images are dropped; other item types pass through
                            // unfiltered.
                            if (contentItem == null || contentItem.getImages() == null || contentItem.getImages().size() == 0) {
                                continue;
                            }
                        }
                        newsItems.add(item);
                    }
                }

                NewsRepository.this.newsItems.addAll(newsItems);
                callback.onResult(takeNextBatch(), 1283);
            }

            @Override
            public void onFailure(NewsLoadResult<NewsPageResponse> result) {
                // handleError may start a retry in the channel's language; the failure status
                // below is reported either way.
                handleError(result, callback);
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    callback.onResult(takeNextBatch(), 1281);
                } else {
                    callback.onResult(takeNextBatch(), 1282);
                }
            }

        }, request);
    }

    private void saveChannelData(List<MenuGroup> userChannelList, final ResultCallback<NewsBase> callback) {
        if (userChannelList != null && userChannelList.size() != 0) {
            // Only the first group is used. The language comes from NewsUtils' default channel or,
            // failing that, the first channel; the country comes from the group.
            channelData = userChannelList.get(0);
            if (channelData != null && channelData.getChannels() != null && channelData.getChannels().size() != 0) {
                String lang = null;
                String country = null;
                List<UserChannel> channels = channelData.getChannels();
                if (channels != null && channels.size() > 0) {
                    UserChannel userChannel = NewsUtils.getDefaultChannel(context, channels);
                    if (userChannel == null) {
                        userChannel = channels.get(0);
                    }
                    lang = userChannel.getLang();
                }
                country = channelData.getNewsCountry();
                // Both must be non-empty before anything is stored; the timestamp written here is
                // the one loadNews ages against the country timer.
                if (!TextUtils.isEmpty(lang) && !TextUtils.isEmpty(country)) {
                    PreferenceUtils.putString(context, "launcher_news_sp", "sp_key_smart_screen_lang", lang);
                    PreferenceUtils.putString(context, "launcher_news_sp", "sp_key_smart_screen_news_country", country);
                    PreferenceUtils.putLong(context, "launcher_news_sp", "sp_key_smart_screen_request_country_lang_timers", System.currentTimeMillis());
                    // A language the user chose keeps its country, while the server's language is
                    // stored here in either case.
                    if (!UserLanguageSettings.isUserLanguageSet(context)) {
                        NewsPrefs.setNewsCountry(context, country);
                    }
                    NewsPrefs.setLang(context, lang);
                }
            }
        }
    }

    private void handleError(NewsLoadResult<NewsPageResponse> result, final ResultCallback<NewsBase> callback){

        String lang = "";
        // With channel data it retries in the first channel's language (empty when there are no
        // channels); without it, it reports 1281 or 1282 from network state.
        if (channelData != null) {
            List<UserChannel> channels = channelData.getChannels();
            if (channels != null && channels.size() > 0) {
                lang = channels.get(0).getLang();
            }
            requestNewsForLang(lang, callback);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onResult(takeNextBatch(), 1281);
        } else {
            callback.onResult(takeNextBatch(), 1282);
        }
    }

    private void requestNewsForLang(String lang, final ResultCallback<NewsBase> callback) {
        String currentCountry = NewsPrefs.getNewsCountry(context);
        // An empty country is filled from the channel data and saved before the request is built.
        if (TextUtils.isEmpty(currentCountry) && channelData != null) {
            currentCountry = channelData.getNewsCountry();
            NewsPrefs.setNewsCountry(context, currentCountry);
        }
        
        ChannelRequest request = new ChannelRequest();
        request.setLang(lang);
        
        SubscribeCategories categories = new SubscribeCategories();
        String newsCategoryId = NewsTagPrefs.getNewsCategoryId(context, lang + "_" + currentCountry);
        categories.setNews_categories(TextUtils.isEmpty(newsCategoryId) ? "0" : newsCategoryId);
        String videoCategoryId = NewsTagPrefs.getVideoCategoryId(context, lang + "_" + currentCountry);
        categories.setVideo_categories(TextUtils.isEmpty(videoCategoryId) ? "0" : videoCategoryId);
        request.setSubscribe(categories);
        
        NewsCardFactory.useApi = true;
        NewsApi.getInstance(context).requestList(new NewsLoadListener<NewsPageResponse>() {
            @Override
            public void onSuccess(NewsLoadResult<NewsPageResponse> result) {
                // A null result still reports 1282 with whatever batch the cache can give.
                if (result == null || result.data == null) {
                    callback.onResult(takeNextBatch(), 1282);
                    return;
                }
                NewsRepository.this.response = result.data;
                List<NewsBase> newsItems = new ArrayList<>();
                List<NewsBase> ecpmItems = NewsRepository.this.response.getNewsList();
                if (ecpmItems != null && ecpmItems.size() != 0) {
                    for (NewsBase item : ecpmItems) {
                        if (item instanceof NewsItem) {
                            NewsItem contentItem = (NewsItem) item;
                            if (contentItem == null || contentItem.getImages() == null || contentItem.getImages().size() == 0) {
                                continue;
                            }
                        }
                        newsItems.add(item);
                    }
                }

                NewsRepository.this.newsItems.addAll(newsItems);
                callback.onResult(takeNextBatch(), 1283);
            }

            @Override
            public void onFailure(NewsLoadResult<NewsPageResponse> result) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    callback.onResult(takeNextBatch(), 1281);
                } else {
                    callback.onResult(takeNextBatch(), 1282);
                }
            }
        }, request);
    }
    
    /**
     * Returns the flag from the last checkLocaleChanged without checking again.
     */
    public boolean isLocaleChanged() {
        return localeChanged;
    }
    
    public boolean checkLocaleChanged() {
        String countryConfig = NewsPrefs.getNewsCountry(context);
        String langConfig = NewsPrefs.getLang(context);
        String lastCountry = NewsPrefs.getLastChoiceCountry(context);
        String lastLang = NewsPrefs.getLastChoiceLang(context);
        
        // On a difference, the current choice becomes the last choice, so the next call returns
        // false until the choice changes again. equals is called on the current values, so they
        // must be non-null.
        if (langConfig.equals(lastLang) && countryConfig.equals(lastCountry)) {
            localeChanged = false;
        } else {
            NewsPrefs.setLastChoiceLang(context, langConfig);
            NewsPrefs.setLastChoiceCountry(context, countryConfig);
            localeChanged = true;
        }
        
        return localeChanged;
    }
    
    public void resetPaging() {
        nextIndex = 0;
        newsStep = 2;
        newsOffset = 0;
        newsThreshold = 4;
        topOffset = 0;
        topThreshold = 3;
    }
    
    public void clear() {
        if (response != null) {
            response = null;
        }
        localeChanged = false;
        if (newsItems != null) {
            newsItems.clear();
        }
        resetPaging();
    }

    /**
     * Filters the response's own news list in place, keeping articles with images and video items
     * and removing every other type.
     */
    private List<NewsBase> takeNextBatch() {
        if (response == null) return null;
        List<NewsBase> ecpmList = response.getNewsList();
        List<NewsBase> topList = response.getTopList();
        
        if (ecpmList != null && ecpmList.size() > 0) {
            Iterator<NewsBase> iterator = ecpmList.iterator();
            while (iterator.hasNext()) {
                NewsBase item = iterator.next();
                if (item instanceof NewsItem) {
                    NewsItem contentItem = (NewsItem) item;
                    List<ImageInfo> imageList = contentItem.getImages();
                    if (imageList != null && imageList.size() > 0) {
                        continue;
                    }
                    iterator.remove();
                    continue;
                }
                if (item instanceof FeedVideoItem) {
                    continue;
                }
                iterator.remove();
            }
            // With a top list, each batch is its first item plus the next 2 articles. Example:
            // from offset 0 and threshold 4, at least 4 items give top, 0 and 1; offset becomes 2
            // and threshold 4, so the next call gives top, 2 and 3.
            if (topList != null && topList.size() > 0) {
                topItem = topList.get(0);
                if (newsItems.size() < newsThreshold) {
                    return null;
                }
                List<NewsBase> result = new ArrayList<>();
                result.add(topItem);
                result.addAll(newsItems.subList(newsOffset, newsOffset += 2));
                newsThreshold = newsOffset + 2;
                return result;
            } else {
                // Without a top list, batches hold 4 articles. Example: offset 0, threshold 4 and
                // 5 items give items 0 to 3; offset becomes 4 and threshold 8, so the next call
                // returns null until 8 items exist.
                if (newsItems.size() < newsThreshold) {
                    return null;
                }
                // The batch is a subList view of newsItems, not a copy.
                List<NewsBase> result = newsItems.subList(newsOffset, newsOffset += 4);
                newsThreshold += 4;
                return result;
            }
        } else {
            // With no news articles left, the top list is served in threes: first entries 0 to 2,
            // then 3 to 5, and null once fewer than topThreshold entries exist.
            if (topList == null || topList.size() < topThreshold) {
                return null;
            }
            List<NewsBase> result = topList.subList(topOffset, topThreshold);
            topOffset += 3;
            topThreshold += 3;
            return result;
        }
    }
    
}
