/*
 * Builds and sends theme, wallpaper and video requests from one lazily created singleton that
 * keeps the application context. Each fetch method assembles a ContentRequest from the same three
 * parts: a converter from createRequestConverter, the caller's DataLoadCallback and a
 * BaseResponseCallback whose convertResponse runs a method-specific parser. It then calls load
 * with a URL from ThemeApiUrls. The three wallpaper-list parsers and the video-list parser re-read
 * the raw JSON to rebuild their lists, and uploads take a separate route on an OkHttpClient that
 * only cancelRequestsByTag reaches.
 */
package app.launcher;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import okhttp3.OkHttpClient;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Single entry point for theme, wallpaper and video requests. Each fetch method sends a POST whose
 * body is the encrypted JSON of the request. The reply is parsed into a LoadResult and handed to
 * the given listener.
 */
public final class ThemeWallpaperApi {
    /**
     * Shared by every getInstance caller; it stays null until the first call.
     */
    private static ThemeWallpaperApi instance;

    /**
     * The first caller's Context decides the stored one, and later calls ignore their argument and
     * return the same object. Only the application context is kept, so the singleton never holds
     * on to an Activity.
     */
    public static ThemeWallpaperApi getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeWallpaperApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The application context, handed to every BaseResponseCallback the fetch methods create.
     */
    private Context context;
    /**
     * Set only by uploadVideo, created on the first upload and reused after that. The other requests go through
     * ContentRequest and never touch it.
     */
    private OkHttpClient client;

    private ThemeWallpaperApi(Context context) {
        this.context = context;
    }

    /**
     * This is the pattern every fetch method repeats. The builder's first type argument is the
     * payload type the listener receives, the converter turns the wrapper into the body, and the
     * callback's convertResponse delegates to parseResponse. The same URL goes both to load and
     * into the ProtocolRequest2 wrapper.
     */
    public void fetchHotThemes(DataLoadCallback<ThemeHotResult> listener, StringIdRequest request) {
        ContentRequest<ProtocolRequest2<StringIdRequest>> contentRequest = new ContentRequest.Builder<ThemeHotResult, ProtocolRequest2<StringIdRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<ThemeHotResult> parseResponse(String response) {
                // The anonymous TypeReference subclass keeps the full generic type
                // LoadResult<ThemeHotResult> at run time, which fastjson needs to build the nested
                // data object; a plain class literal would lose the type argument.
                return FastJsonUtils.parseObject(response, new TypeReference<LoadResult<ThemeHotResult>>() {
                });
            }
        }).build();
        contentRequest.load(ThemeApiUrls.hotUrl,
                new ProtocolRequest2<StringIdRequest>(request, ThemeApiUrls.hotUrl));
    }

    /**
     * Same flow as fetchHotThemes, differing only in payload type and URL.
     */
    public void fetchNewThemes(DataLoadCallback<ThemeNewListResult> listener, StringIdRequest request) {
        ContentRequest<ProtocolRequest2<StringIdRequest>> contentRequest = new ContentRequest.Builder<ThemeNewListResult, ProtocolRequest2<StringIdRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<ThemeNewListResult> parseResponse(String response) {
                return FastJsonUtils.parseObject(response, new TypeReference<LoadResult<ThemeNewListResult>>() {
                });
            }
        }).build();
        contentRequest.load(ThemeApiUrls.newUrl,
                new ProtocolRequest2<StringIdRequest>(request, ThemeApiUrls.newUrl));
    }

    /**
     * Takes an ExtraRequest instead of a string-id request, and the reply's data parses straight
     * into ThemeDetailBean with its recommendation list, main ThemeBean and tags.
     */
    public void fetchThemeDetail(DataLoadCallback<ThemeDetailBean> listener, ExtraRequest request) {
        ContentRequest<ProtocolRequest2<ExtraRequest>> contentRequest = new ContentRequest.Builder<ThemeDetailBean, ProtocolRequest2<ExtraRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<ThemeDetailBean> parseResponse(String response) {
                return FastJsonUtils.parseObject(response, new TypeReference<LoadResult<ThemeDetailBean>>() {
                });
            }
        }).build();
        contentRequest.load(ThemeApiUrls.detailUrl,
                new ProtocolRequest2<ExtraRequest>(request, ThemeApiUrls.detailUrl));
    }

    /**
     * The payload is a bare list, so the listener receives List<CategoryBean> with no version or
     * end flag around it.
     */
    public void fetchThemeCategories(DataLoadCallback<List<CategoryBean>> listener, IntIdRequest request) {
        ContentRequest<ProtocolRequest2<IntIdRequest>> contentRequest = new ContentRequest.Builder<List<CategoryBean>, ProtocolRequest2<IntIdRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<List<CategoryBean>> parseResponse(String response) {
                return FastJsonUtils.parseObject(response, new TypeReference<LoadResult<List<CategoryBean>>>() {
                });
            }
        }).build();
        contentRequest.load(ThemeApiUrls.categoryUrl,
                new ProtocolRequest2<IntIdRequest>(request, ThemeApiUrls.categoryUrl));
    }

    /**
     * Same shape with an IntIdRequest; the reply is parsed directly into ThemeDetailListResult
     * with no second pass.
     */
    public void fetchThemeCategoryDetails(DataLoadCallback<ThemeDetailListResult> listener, IntIdRequest request) {
        ContentRequest<ProtocolRequest2<IntIdRequest>> contentRequest = new ContentRequest.Builder<ThemeDetailListResult, ProtocolRequest2<IntIdRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<ThemeDetailListResult> parseResponse(String response) {
                return FastJsonUtils.parseObject(response, new TypeReference<LoadResult<ThemeDetailListResult>>() {
                });
            }
        }).build();
        contentRequest.load(ThemeApiUrls.categoryDetailsUrl,
                new ProtocolRequest2<IntIdRequest>(request, ThemeApiUrls.categoryDetailsUrl));
    }

    public void fetchHotWallpapers(DataLoadCallback<WallpaperHotPage> listener, StringIdRequest request) {
        ContentRequest<ProtocolRequest2<StringIdRequest>> contentRequest = new ContentRequest.Builder<WallpaperHotPage, ProtocolRequest2<StringIdRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            // Makes two passes over the reply. The first fills the LoadResult envelope and a data
            // object whose list elements can only be the declared WallpaperBean type. The second
            // reads data.wallpaperHotList again, element by element, to create the right subclass,
            // then writes the list and version onto result.data.
            public LoadResult<WallpaperHotPage> parseResponse(String response) {
                LoadResult<WallpaperHotPage> result = FastJsonUtils.parseObject(response, new TypeReference<LoadResult<WallpaperHotPage>>() {
                });
                List<WallpaperBean> beans = new ArrayList<WallpaperBean>();
                JSONObject json = JSONObject.parseObject(response).getJSONObject("data");
                // With no data object or no hot list in the reply, the first-pass result goes back
                // unchanged, so its data is whatever the generic parse produced, possibly null.
                if (json == null || json.getString("wallpaperHotList") == null) {
                    return result;
                }
                String list = json.getString("wallpaperHotList");

                // getIntValue returns 0 when the key is missing, so a reply without a version key
                // sets version 0 below.
                int tempVersion = json.getIntValue("version");
                JSONArray array = FastJsonUtils.parseArray(list);

                for (int i = 0, size = array.size(); i < size; i++) {
                    JSONObject ele = array.getJSONObject(i);
                    // A missing type key reads as 0 and falls to the image branch; for example,
                    // the list [{type:1}, {type:0}, {}] becomes LiveWallpaperBean,
                    // ImageWallpaperBean, ImageWallpaperBean.
                    int type = ele.getIntValue("type");
                    if (type == 1) {
                        // Each element goes back to text and through parseObject with a concrete
                        // class, so subclass-only fields such as zipurl or src get filled.
                        beans.add(FastJsonUtils.parseObject(ele.toString(), LiveWallpaperBean.class));
                    } else {
                        beans.add(FastJsonUtils.parseObject(ele.toString(), ImageWallpaperBean.class));
                    }
                }
                // Replaces the first-pass list with the subclass-typed one built above.
                result.data.setWallpaperHotList(beans);
                result.data.setVersion(tempVersion);
                return result;
            }
        }).build();
        contentRequest.load(ThemeApiUrls.wallpaperHotUrl,
                new ProtocolRequest2<StringIdRequest>(request, ThemeApiUrls.wallpaperHotUrl));
    }

    /**
     * Same two-pass parse as fetchHotWallpapers, reading wallpaperNewList and writing into a
     * VersionedWallpaperNewPage.
     */
    public void fetchNewWallpapers(DataLoadCallback<VersionedWallpaperNewPage> listener, StringIdRequest request) {
        ContentRequest<ProtocolRequest2<StringIdRequest>> contentRequest = new ContentRequest.Builder<VersionedWallpaperNewPage, ProtocolRequest2<StringIdRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<VersionedWallpaperNewPage> parseResponse(String response) {
                LoadResult<VersionedWallpaperNewPage> result = FastJsonUtils.parseObject(response, new TypeReference<LoadResult<VersionedWallpaperNewPage>>() {
                });
                List<WallpaperBean> beans = new ArrayList<WallpaperBean>();
                JSONObject json = JSONObject.parseObject(response).getJSONObject("data");
                // A missing data object or a missing wallpaperNewList returns the first-pass
                // result unchanged.
                if (json == null || json.getString("wallpaperNewList") == null) {
                    return result;
                }
                String list = json.getString("wallpaperNewList");
                int tempVersion = json.getIntValue("version");

                JSONArray array = FastJsonUtils.parseArray(list);

                for (int i = 0, size = array.size(); i < size; i++) {
                    JSONObject ele = array.getJSONObject(i);
                    int type = ele.getIntValue("type");
                    if (type == 1) {
                        beans.add(FastJsonUtils.parseObject(ele.toString(), LiveWallpaperBean.class));
                    } else {
                        beans.add(FastJsonUtils.parseObject(ele.toString(), ImageWallpaperBean.class));
                    }
                }
                result.data.setWallpaperNewList(beans);
                result.data.setVersion(tempVersion);
                return result;
            }
        }).build();
        contentRequest.load(ThemeApiUrls.wallpaperNewUrl,
                new ProtocolRequest2<StringIdRequest>(request, ThemeApiUrls.wallpaperNewUrl));
    }

    /**
     * Wallpaper categories take a StringIdRequest, whereas theme categories take an IntIdRequest,
     * but both parse the same way into List<CategoryBean>.
     */
    public void fetchWallpaperCategories(DataLoadCallback<List<CategoryBean>> listener, StringIdRequest request) {
        ContentRequest<ProtocolRequest2<StringIdRequest>> contentRequest = new ContentRequest.Builder<List<CategoryBean>, ProtocolRequest2<StringIdRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<List<CategoryBean>> parseResponse(String response) {
                return FastJsonUtils.parseObject(response, new TypeReference<LoadResult<List<CategoryBean>>>() {
                });
            }
        }).build();
        contentRequest.load(ThemeApiUrls.wallpaperCategoryUrl,
                new ProtocolRequest2<StringIdRequest>(request, ThemeApiUrls.wallpaperCategoryUrl));
    }

    public void fetchWallpaperCategoryDetails(DataLoadCallback<WallpaperNewPage> listener, IntIdRequest request) {
        ContentRequest<ProtocolRequest2<IntIdRequest>> contentRequest = new ContentRequest.Builder<WallpaperNewPage, ProtocolRequest2<IntIdRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            // Same two-pass parse as the other wallpaper lists, with two differences: the list key
            // is wallpaperDetailsList, and the page carries an end flag instead of a version. The
            // beans land in the WallpaperNewPage through setWallpaperNewList.
            public LoadResult<WallpaperNewPage> parseResponse(String response) {
                LoadResult<WallpaperNewPage> result = FastJsonUtils.parseObject(response, new TypeReference<LoadResult<WallpaperNewPage>>() {
                });
                List<WallpaperBean> beans = new ArrayList<WallpaperBean>();
                JSONObject json = JSONObject.parseObject(response).getJSONObject("data");
                if (json == null || json.getString("wallpaperDetailsList") == null) {
                    return result;
                }
                String list = json.getString("wallpaperDetailsList");
                // getBooleanValue gives false for a missing end key, so such a reply sets end to
                // false.
                boolean end = json.getBooleanValue("end");

                JSONArray array = FastJsonUtils.parseArray(list);

                for (int i = 0, size = array.size(); i < size; i++) {
                    JSONObject ele = array.getJSONObject(i);
                    int type = ele.getIntValue("type");

                    if (type == 1) {
                        beans.add(FastJsonUtils.parseObject(ele.toString(), LiveWallpaperBean.class));
                    } else {
                        beans.add(FastJsonUtils.parseObject(ele.toString(), ImageWallpaperBean.class));
                    }
                }
                result.data.setWallpaperNewList(beans);
                result.data.setEnd(end);
                return result;
            }
        }).build();
        contentRequest.load(ThemeApiUrls.wallpaperCategoryDetailsUrl,
                new ProtocolRequest2<IntIdRequest>(request, ThemeApiUrls.wallpaperCategoryDetailsUrl));
    }

    public void fetchVideoList(DataLoadCallback<VideoListBean> listener, PagedRequest request) {
        ContentRequest<ProtocolRequest2<PagedRequest>> contentRequest = new ContentRequest.Builder<VideoListBean, ProtocolRequest2<PagedRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            // Only a missing data object returns early. Otherwise videoList, end and startFrom are
            // read from data and assigned to the public fields of result.data, with end false and
            // startFrom 0 when their keys are absent. Version keeps whatever the first pass set.
            public LoadResult<VideoListBean> parseResponse(String response) {
                LoadResult<VideoListBean> result = FastJsonUtils.parseObject(response, new TypeReference<LoadResult<VideoListBean>>() {
                });
                List<VideoBean> beans = new ArrayList<VideoBean>();
                JSONObject json = JSONObject.parseObject(response).getJSONObject("data");
                if (json == null) {
                    return result;
                }
                String list = json.getString("videoList");
                // Elements are parsed as the concrete VideoBean class, so unlike the wallpaper
                // lists no per-element type check is needed.
                List<VideoBean> videoList = FastJsonUtils.parseArray(list, VideoBean.class);

                boolean end = json.getBooleanValue("end");

                long startFrom = json.getLongValue("startFrom");

                result.data.end = end;
                result.data.videoList = videoList;
                result.data.startFrom = startFrom;
                return result;
            }
        }).build();
        contentRequest.load(ThemeApiUrls.videoListUrl,
                new ProtocolRequest2<PagedRequest>(request, ThemeApiUrls.videoListUrl));
    }

    /**
     * The reply data is typed as Object, so fastjson leaves it as generic JSON, and the LoadResult
     * built here carries that raw data rather than a typed payload.
     */
    public void reportVideo(DataLoadCallback<Object> listener, VideoReportRequest request) {
        ContentRequest<ProtocolRequest2<VideoReportRequest>> contentRequest = new ContentRequest.Builder<Object, ProtocolRequest2<VideoReportRequest>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<Object> parseResponse(String response) {
                return FastJsonUtils.parseObject(response, new TypeReference<LoadResult<Object>>() {
                });
            }
        }).build();
        contentRequest.load(ThemeApiUrls.videoReportUrl,
                new ProtocolRequest2<VideoReportRequest>(request, ThemeApiUrls.videoReportUrl));
    }

    /**
     * Same untyped reply handling as reportVideo; the body comes from the SupanoInfo wrapper.
     */
    public void deleteVideo(DataLoadCallback<Object> listener, SupanoInfo request) {
        ContentRequest<ProtocolRequest2<SupanoInfo>> contentRequest = new ContentRequest.Builder<Object, ProtocolRequest2<SupanoInfo>>().setMethod("POST")
                .setListener(listener).setConverter(createRequestConverter()).setCallback(new BaseResponseCallback(context) {
            @Override
            final public Object convertResponse(String response) {
                return parseResponse(response);
            }

            public LoadResult<Object> parseResponse(String response) {
                return FastJsonUtils.parseObject(response, new TypeReference<LoadResult<Object>>() {
                });
            }
        }).build();
        contentRequest.load(ThemeApiUrls.videoDeleteUrl,
                new ProtocolRequest2<SupanoInfo>(request, ThemeApiUrls.videoDeleteUrl));
    }

    /**
     * Converts the outgoing request wrapper into the string body.
     */
    private static <T extends Serializable> Converter<ProtocolRequest2<T>, String> createRequestConverter() {
        // Each request gets a fresh converter instance, which holds no state of its own.
        return new Converter<ProtocolRequest2<T>, String>() {
            @Override
            public String convert(ProtocolRequest2<T> value) {
                return encode(value);
            }

            public String encode(ProtocolRequest2<T> value) {
                // Order matters here: the wrapper is serialized to JSON first, and that JSON text
                // is what RsaEncryptor receives; the string it returns becomes the body.
                return RsaEncryptor.encryptSafely(FastJsonUtils.toJSONString(value));
            }
        };
    }

    /**
     * Multipart upload sent directly through OkHttpClient, bypassing ContentRequest and the
     * encrypting converter. The tag is what cancelRequestsByTag later matches.
     */
    public void uploadVideo(int tag, Callback cb, File file, String supano, String title) {
        // The file part below is labelled with this media type, while the other form parts are
        // plain text fields.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
        // One client is shared by all uploads, so cancelRequestsByTag reaches every upload call.
        if (client == null) {
            client = new OkHttpClient();
        }
        // The desc part is always sent empty. The int tag is boxed to Integer when stored on the
        // request, which is the type cancelRequestsByTag casts back to.
        Request request = new Request.Builder().url(ThemeApiUrls.videoUploadUrl)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("supano", supano)
                        .addFormDataPart("title", title)
                        .addFormDataPart("desc", "")
                        .addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                        .build()
                ).tag(tag).build();
        // enqueue returns at once. OkHttp runs the call on its dispatcher threads and invokes cb
        // from a background thread, so cb has to switch to the main thread before touching views.
        client.newCall(request).enqueue(cb);
    }

    /**
     * Does nothing until an upload has created client. Queued and running calls are scanned
     * separately because a call sits in only one of those lists at a time; for example, with tag 3
     * on one running and one waiting upload, both get cancelled. Every call on this client comes
     * from uploadVideo, so each tag unboxes as an Integer.
     */
    public void cancelRequestsByTag(int tag) {
        if (client == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // A cancelled call reports through its callback's onFailure instead of onResponse.
            if (tag == (Integer) call.request().tag()) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag == (Integer) call.request().tag()) {
                call.cancel();
            }
        }
    }
}
