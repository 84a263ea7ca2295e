/*
 * Singleton client for the news content endpoints. Each request method configures a
 * NewsContentLoader.RequestBuilder with an HTTP method, the caller's listener, a converter and a
 * response parser, then loads a URL taken from ContentConfigManager. Most requests wrap their body
 * in RequestParams, which createEncryptConverter turns into JSON, encrypts with CryptoUtils and
 * URL-encodes. The responses are parsed by fastjson into NewsLoadResult. The list and video
 * parsers also rework items before returning: they build typed items, pick play URLs by type,
 * stamp author load times, and write results to the channel, news-list and video repositories.
 */
package app.launcher;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

public final class NewsApi {
    /**
     * Application context, taken in getInstance and used by the parsers and repositories.
     */
    private Context context;
    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static NewsApi instance;
    /**
     * Wall-clock time in milliseconds of the latest requestChannel call.
     */
    private static long lastChannelRequestTime;

    private NewsApi(Context context) {
        this.context = context;
    }

    public static NewsApi getInstance(Context context) {
        if (instance == null) {
            instance = new NewsApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stamps the author's load time with the current clock; does nothing when the item or its
     * author is null.
     */
    private static void updateLoadTime(NewsBase item) {
        if (item == null || item.getAuthor() == null) return;
        item.getAuthor().setLoadTime(System.currentTimeMillis());
    }

    /**
     * Builds the request body by turning the parameters into JSON, encrypting it, then
     * URL-encoding it as UTF-8. If the encoding step throws, the body becomes an empty string.
     */
    private static <T extends Serializable> NewsConverter<RequestParams<T>, String> createEncryptConverter() {
        return new NewsConverter<RequestParams<T>, String>() {
            @Override
            public String convert(RequestParams<T> params) {
                String json = JSON.toJSONString(params);
                try {
                    return URLEncoder.encode(CryptoUtils.encrypt(json), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return "";
            }
        };
    }

    /**
     * Turns the raw JSON strings for list, top and promotion into typed item lists. A null source
     * gives an empty list, so all three setters always receive non-null lists.
     */
    public static void adapterNewsList(NewsPageResponse data) {
        ArrayList<NewsBase> newsList = new ArrayList<>();
        ArrayList<NewsBase> topList = new ArrayList<>();
        ArrayList<NewsBase> promotionList = new ArrayList<>();

        if (data.getList() != null)
            parseNewsItems(data.getList(), newsList);
        if (data.getTop() != null)
            parseNewsItems(data.getTop(), topList);
        if (data.getPromotion() != null)
            parseNewsItems(data.getPromotion(), promotionList);

        data.setNewsList(newsList);
        data.setTopList(topList);
        data.setPromotionList(promotionList);
    }

    /**
     * Keeps the array's order and maps type 5 to ArticleItem, 1 to NewsItem, and 6 and 17 to 21 to
     * FeedVideoItem. Each object is re-serialized and parsed into its class. Other types are
     * dropped; for example, types [1, 3, 6] yield two items.
     */
    private static void parseNewsItems(String raw, List<NewsBase> result) {
        JSONArray jsonList = JSON.parseArray(raw);
        for (int i = 0, len = jsonList.size(); i < len; i++) {
            JSONObject object = jsonList.getJSONObject(i);
            int type = object.getIntValue("type");
            switch (type) {
                case 5:
                    ArticleItem articleItem = JSON.parseObject(object.toJSONString(), ArticleItem.class);
                    updateLoadTime(articleItem);
                    result.add(articleItem);
                    break;
                case 1:
                    NewsItem newsItem = JSON.parseObject(object.toJSONString(), NewsItem.class);
                    updateLoadTime(newsItem);
                    result.add(newsItem);
                    break;
                case 6:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    FeedVideoItem videoItem = JSON.parseObject(object.toJSONString(), FeedVideoItem.class);
                    // type 6 plays from the original source url
                    if (type == 6) {
                        videoItem.setPlayUrl(videoItem.getOrigin_source_url());
                    } else {
                        // Types 17 to 21 play from source_url.
                        videoItem.setPlayUrl(videoItem.getSource_url());
                    }
                    updateLoadTime(videoItem);
                    result.add(videoItem);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads one page of a channel's news, decodes its raw lists, and caches channels and news
     * unless the request carries a subscribe value.
     */
    public void requestList(NewsLoadListener<NewsPageResponse> listener, final ChannelRequest newsPageRequest) {
        new NewsContentLoader.RequestBuilder<NewsPageResponse, RequestParams<ChannelRequest>>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(NewsApi.<ChannelRequest>createEncryptConverter())
                .setCallback(new BaseResponseParser<NewsLoadResult<NewsPageResponse>>(context) {
                    @Override
                    public NewsLoadResult<NewsPageResponse> parse(String raw) {
                        NewsLoadResult<NewsPageResponse> responseResult = JSON.parseObject(raw,
                                new TypeReference<NewsLoadResult<NewsPageResponse>>() {
                                }, new Feature[0]);
                        if (responseResult != null && responseResult.data != null) {
                            // The response's requestId is copied onto the page before it is
                            // cached, so stored pages keep it.
                            responseResult.data.setRequestId(responseResult.requestId);
                            adapterNewsList(responseResult.data);
                            NewsPageResponse data = responseResult.data;
                            // Channels and news are cached only when the page lists channels and
                            // the request has no subscribe value; in every other case nothing is
                            // stored here.
                            if (data == null || data.getChannels() == null || data.getChannels().size() == 0) {
                            } else if (newsPageRequest.getSubscribe() == null) {
                                ChannelListResponse response = new ChannelListResponse();
                                response.setChannels(data.getChannels());
                                new ChannelRepository(context).insertDbChannelBean(response);
                                new NewsListRepository(context).insertNewsListBaseBean(data, newsPageRequest.getChannel());
                            }
                            // Pages for the top category are also stored under key 0. If the top
                            // category id is 3, a page for channel 3 is stored under 3 (when
                            // channels are present) and under 0.
                            if (data != null && newsPageRequest.getChannel() == ContentSettings.getNewsCatesTopOneId(context) && newsPageRequest.getSubscribe() == null) {
                                new NewsListRepository(context).insertNewsListBaseBean(data, 0);
                            }
                        }
                        // A null response, or one without data, is returned unchanged, with
                        // nothing cached.
                        return responseResult;
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getNewsList(), new RequestParams<ChannelRequest>(newsPageRequest));
    }

    /**
     * A non-positive id returns at once without sending a request or calling the listener.
     */
    public void requestDetail(NewsLoadListener<NewsDetailResponse> listener, long newsId) {
        if (newsId <= 0) return;
        DetailIdRequest detailIdRequest = new DetailIdRequest(newsId);
        new NewsContentLoader.RequestBuilder<NewsDetailResponse, RequestParams<DetailIdRequest>>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(NewsApi.<DetailIdRequest>createEncryptConverter())
                .setCallback(new BaseResponseParser<NewsLoadResult<NewsDetailResponse>>(context) {
                    @Override
                    public NewsLoadResult<NewsDetailResponse> parse(String raw) {
                        return JSON.parseObject(raw,
                                new TypeReference<NewsLoadResult<NewsDetailResponse>>() {
                                }, new Feature[0]);
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getNewsDetail(), new RequestParams<>(detailIdRequest));
    }

    public void requestImageSet(NewsLoadListener<Object> listener, NewsListRequest request) {
        new NewsContentLoader.RequestBuilder<Object, RequestParams<NewsListRequest>>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(NewsApi.<NewsListRequest>createEncryptConverter())
                .setCallback(new BaseResponseParser<NewsLoadResult<Object>>(context) {
                    @Override
                    public NewsLoadResult<Object> parse(String raw) {
                        return JSON.parseObject(raw, new TypeReference<NewsLoadResult<Object>>() {
                        }, new Feature[0]);
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getPhotoList(),
                        new RequestParams<>(request));
    }

    /**
     * A non-positive id returns at once without sending a request or calling the listener.
     */
    public void requestImageSetDetail(NewsLoadListener<ArticleItem> listener, long id) {
        if (id <= 0) return;
        IdRequest idRequest = new IdRequest(id);
        new NewsContentLoader.RequestBuilder<ArticleItem, RequestParams<IdRequest>>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(NewsApi.<IdRequest>createEncryptConverter())
                .setCallback(new BaseResponseParser<NewsLoadResult<ArticleItem>>(context) {
                    @Override
                    public NewsLoadResult<ArticleItem> parse(String raw) {
                        return JSON.parseObject(raw, new TypeReference<NewsLoadResult<ArticleItem>>() {
                        }, new Feature[0]);
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getPhotoDetail(),
                        new RequestParams<>(idRequest));
    }

    public void requestChannel(NewsLoadListener<MenuGroup> listener, ConfigBean configBean) {
        // Recorded before the request is sent, so it marks the attempt and not its completion.
        lastChannelRequestTime = System.currentTimeMillis();
        new NewsContentLoader.RequestBuilder<MenuGroup, RequestParams<ConfigBean>>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(NewsApi.<ConfigBean>createEncryptConverter())
                .setCallback(new BaseResponseParser<NewsLoadResult<MenuGroup>>(context) {
                    @Override
                    public NewsLoadResult<MenuGroup> parse(String raw) {
                        return JSON.parseObject(raw, new TypeReference<NewsLoadResult<MenuGroup>>() {
                        }, new Feature[0]);
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getChannel(),
                        new RequestParams<>(configBean));
    }

    /**
     * Loads recommended videos. Only types 19 and 6 are kept, each given a play URL and a
     * load-time stamp; nulls and other types are dropped. For example, [19, 20, null, 6] becomes
     * [19, 6].
     */
    public void requestRecommendVideo(NewsLoadListener<ChannelNewsResponse> listener, PagedNewsRequest request) {
        new NewsContentLoader.RequestBuilder<ChannelNewsResponse, RequestParams<PagedNewsRequest>>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(NewsApi.<PagedNewsRequest>createEncryptConverter())
                .setCallback(new BaseResponseParser<NewsLoadResult<ChannelNewsResponse>>(context) {
                    @Override
                    public NewsLoadResult<ChannelNewsResponse> parse(String raw) {
                        NewsLoadResult<ChannelNewsResponse> response = JSON.parseObject(raw,
                                new TypeReference<NewsLoadResult<ChannelNewsResponse>>() {
                                }, new Feature[0]);
                        // A null, empty or missing list leaves the response untouched.
                        if (response != null && response.data != null && response.data.getList() != null && response.data.getList().size() != 0) {
                            ChannelNewsResponse data = response.data;
                            List<FeedVideoItem> videoItemList = new ArrayList<>();
                            for (FeedVideoItem item : response.data.getList()) {
                                if (item == null) continue;
                                switch (item.getType()) {
                                    case 19:
                                        item.setPlayUrl(item.getSource_url());
                                        videoItemList.add(item);
                                        updateLoadTime(item);
                                        break;
                                    case 6:
                                        item.setPlayUrl(item.getOrigin_source_url());
                                        videoItemList.add(item);
                                        updateLoadTime(item);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            data.setList(videoItemList);
                        }
                        return response;
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getVideoRecommdList(),
                        new RequestParams<>(request));
    }

    /**
     * Loads one video's detail and copies the requestId onto it. Only types 19 and 6 get a play
     * URL and a load-time stamp; other types are returned without either.
     */
    public void requestVideoDetail(NewsLoadListener<FeedVideoItem> listener, PagedNewsRequest request) {
        new NewsContentLoader.RequestBuilder<FeedVideoItem, RequestParams<PagedNewsRequest>>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(NewsApi.<PagedNewsRequest>createEncryptConverter())
                .setCallback(new BaseResponseParser<NewsLoadResult<FeedVideoItem>>(context) {
                    @Override
                    public NewsLoadResult<FeedVideoItem> parse(String raw) {
                        NewsLoadResult<FeedVideoItem> response = JSON.parseObject(raw,
                                new TypeReference<NewsLoadResult<FeedVideoItem>>() {
                                }, new Feature[0]);
                        if (response != null && response.data != null) {
                            FeedVideoItem videoItem = response.data;
                            videoItem.setRequestId(response.requestId);
                            switch (videoItem.getType()) {
                                case 19:
                                    videoItem.setPlayUrl(videoItem.getSource_url());
                                    updateLoadTime(videoItem);
                                    break;
                                case 6:
                                    videoItem.setPlayUrl(videoItem.getOrigin_source_url());
                                    updateLoadTime(videoItem);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return response;
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getVideoDetail(),
                        new RequestParams<>(request));
    }

    /**
     * Loads a video list, filtering it like requestRecommendVideo and also copying the requestId
     * onto every non-null item. When the category is the top video category, the filtered list is
     * stored in VideoRepository.
     */
    public void requestVideo(NewsLoadListener<ChannelNewsResponse> listener, PagedNewsRequest request) {
        new NewsContentLoader.RequestBuilder<ChannelNewsResponse, RequestParams<PagedNewsRequest>>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(NewsApi.<PagedNewsRequest>createEncryptConverter())
                .setCallback(new BaseResponseParser<NewsLoadResult<ChannelNewsResponse>>(context) {
                    @Override
                    public NewsLoadResult<ChannelNewsResponse> parse(String raw) {
                        NewsLoadResult<ChannelNewsResponse> response = JSON.parseObject(raw,
                                new TypeReference<NewsLoadResult<ChannelNewsResponse>>() {
                                }, new Feature[0]);
                        if (response != null && response.data != null && response.data.getList() != null && response.data.getList().size() != 0) {
                            ChannelNewsResponse data = response.data;
                            List<FeedVideoItem> videoItemList = new ArrayList<>();
                            for (FeedVideoItem item : response.data.getList()) {
                                if (item == null) continue;
                                // The requestId is set before filtering, so items that are dropped
                                // below also receive it.
                                item.setRequestId(response.requestId);
                                switch (item.getType()) {
                                    case 19:
                                        item.setPlayUrl(item.getSource_url());
                                        videoItemList.add(item);
                                        updateLoadTime(item);
                                        break;
                                    case 6:
                                        item.setPlayUrl(item.getOrigin_source_url());
                                        videoItemList.add(item);
                                        updateLoadTime(item);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            data.setList(videoItemList);
                            if (request.getCategory() == ContentSettings.getVideoCatesTopOneId(context)) {
                                new VideoRepository(context).insertVideoBean(response.data, request.getCategory());
                            }
                        }
                        return response;
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getVideoList(),
                        new RequestParams<>(request));
    }

    /**
     * Sends the given string unchanged and reads the response body, URL-decoding it and then
     * decrypting it. If reading or URL-decoding throws an IOException, the trace is printed and
     * the result holds whatever value was reached before that point (null when the read itself
     * failed).
     */
    public void requestGdprUpload(NewsLoadListener<String> listener,
                                  String data) {
        new NewsContentLoader.RequestBuilder<String, String>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(new NewsConverter<String, String>() {
                    @Override
                    public String convert(String raw) {
                        return raw;
                    }
                })
                .setCallback(new ResponseParser<NewsLoadResult<String>>() {

                    @Override
                    public ParseResult<NewsLoadResult<String>> parse(Response response) {
                        NewsLoadResult<String> data = new NewsLoadResult<>();
                        String rawObj = null;
                        try {
                            rawObj = response.body().string();
                            rawObj = URLDecoder.decode(rawObj, "utf-8");
                            rawObj = CryptoUtils.decrypt(rawObj);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        data.data = rawObj;
                        return new ParseResult<>(data);
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getGdpr(), data);
    }


    /**
     * Sends the given string unchanged and returns the response body as plain text, without
     * decoding; if reading fails, the data is null.
     */
    public void requestUploadCrash(NewsLoadListener<String> listener,
                                   String data) {
        new NewsContentLoader.RequestBuilder<String, String>()
                .setHttpMethod("POST")
                .setListener(listener)
                .setConverter(new NewsConverter<String, String>() {
                    @Override
                    public String convert(String raw) {
                        return raw;
                    }
                })
                .setCallback(new ResponseParser<NewsLoadResult<String>>() {

                    @Override
                    public ParseResult<NewsLoadResult<String>> parse(Response response) {
                        NewsLoadResult<String> data = new NewsLoadResult<>();
                        try {
                            data.data = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return new ParseResult<>(data);
                    }
                })
                .build()
                .load(ContentConfigManager.getInstance().getApiSubmit(), data);
    }

}
