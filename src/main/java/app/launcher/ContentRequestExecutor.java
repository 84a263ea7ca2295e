/*
 * Runs one content load. load() checks the URL and asks the configured RequestChecker whether to
 * use the network, read the cache or fail. The network path builds a request through
 * ContentRequestFactory and sends it with this object as the RequestListener. Success, failure,
 * cache hits and local errors all become a LoadResult, posted as a Message to a
 * ContentResultHandler that calls the DataLoadCallback. When the database is enabled, 200
 * responses are also written to the Cache under an MD5 of the URL plus the converted parameters.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

/**
 * Runs one request and receives its network callbacks. Every result reaches the listener as a
 * Message posted through ContentResultHandler.
 */
class ContentRequestExecutor<T,P> implements ContentRequest<P>,RequestListener<LoadResult<T>> {

    /**
     * Null until ConfigBuilder.build() has run, in which case the constructor throws.
     */
    private  ContentSdk config =ContentSdk.getInstance();
    private Handler handler;
    private RequestChecker strategy;
    private ResponseParser<LoadResult<T>> callback;
    private String method;
    private String url;
    private P params;
    private Converter<P,?> converter;
    private Cache cache;

    ContentRequestExecutor(ContentRequest.Builder<T, P> builder){
        if (config==null) {
            throw new IllegalStateException("IllegalStateException: can not obtain ContentSdk configuration."
                + "initialise the configuration by ThemeUniversalConfig.Builder");
        }
        strategy=config.getStrategy();
        method=builder.method;
        converter=builder.converter;
        cache=builder.cache;
        callback=builder.callback;
        // ContentResultHandler uses Handler's no-argument constructor, so it binds to the Looper
        // of the thread that constructs the executor, and the listener runs on that thread. A
        // thread without a Looper cannot construct an executor.
        handler=new ContentResultHandler<T>(builder.listener);
    }

    @Override
    public void load(String url, P params) {
        this.url=url;
        this.params=params;
        if (TextUtils.isEmpty(this.url)) {//校验URL是否为空
            this.deliverError("request url is null",1);
            return;
        }
        // 1: request from the network, 2: read the local cache
        int code=strategy.check(url, params);
        if (code == 1) {
            sendRequest();
        } else if (code == 2) {
            postCache("No internet",0);
        } else {
            // Checker codes other than 1 and 2 end here with code 0 and never consult the cache.
            this.deliverError("No internet",0);
        }
    }

    private void sendRequest() {
        // Type 1 is the only type the factory builds. Any method other than GET, compared ignoring
        // case, becomes a POST.
        AttributeUpdateRequest executable=new ContentRequestFactory<P>(url, params,converter).create(1,method);
        ContentRequestSender.request(config.getContext(),executable,getCallback(), this);
    }

    private ResponseParser<LoadResult<T>> getCallback() {
        return callback;
    }

    private T loadFromCache() {
        //查询本地缓存
        return (T) cache.get(buildCacheKey());
    }

    private void saveToCache(T data) {
        String key=buildCacheKey();
        cache.getCount(key);
        cache.put(key, data);
    }

    /**
     * POST hashes the URL plus the body string. Otherwise the converter's map is appended as a
     * query string in the map's iteration order: URL "u" with {a=1, b=2} hashes "u?a=1&b=2", and
     * an empty map hashes just "u".
     */
    private String buildCacheKey(){
        if (ContentRequestSender.METHOD_POST.equalsIgnoreCase(method)) {
            String body=(String) converter.convert(params);
            return NetworkUtils2.md5(url + body);
        } else {
            Map<String, String> paramMap= (Map<String, String>) converter.convert(params);
            StringBuilder builder = null;
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (builder == null) {
                    builder = new StringBuilder("?");
                } else {
                    builder.append("&");
                }
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
            return NetworkUtils2.md5(url + (builder != null ? builder.toString() : ""));
        }
    }

    @Override
    public void onSuccess(ParseResult<LoadResult<T>> response) {
        // The transport's errorCode and httpCode are copied into the LoadResult because
        // ContentResultHandler routes on httpCode. The message is queued before the cache write
        // happens.
        Message message= Message.obtain(handler);
        if(response.data!=null){
            response.data.errorCode=response.errorCode;
            response.data.httpCode=response.httpCode;
        }
        message.obj=response.data;
        handler.sendMessage(message);
        // Only the inner data payload is cached, and only for HTTP 200 with a non-null result.
        // postCache later wraps it in a fresh LoadResult.
        if (response.httpCode==200 && config.isDatabaseEnabled() && response.data!=null) {
            saveToCache(response.data.data);
        }
    }

    @Override
    public void onError(Exception e) {
        // With the database on, a network failure falls back to cached data and reports error -2
        // only when the cache has nothing.
        if (config.isDatabaseEnabled()) {
            postCache("Connection failed",-2);
        }else{
            this.deliverError("Connection failed",-2);
        }
    }

    /**
     * Cached data is reported with httpCode 200 so the handler calls onSuccess. errorCode and
     * message are left unset.
     */
    private void postCache(String message,int error) {
        T data=loadFromCache();
        if (data == null) {
            this.deliverError(message,error);
            return;
        }
        LoadResult<T> result=new LoadResult<T>();
        result.httpCode=200;
        result.data=data;
        Message msg= Message.obtain(handler);
        msg.obj=result;
        handler.sendMessage(msg);
    }

    /**
     * Locally made errors carry httpCode 0, so ContentResultHandler always sends them to onFailure.
     */
    private void deliverError(String message,int error) {
        LoadResult<T> result=new LoadResult<T>();
        result.httpCode=0;
        result.errorCode=error;
        result.message=message;
        Message msg= Message.obtain(handler);
        msg.obj=result;
        handler.sendMessage(msg);
    }
}
