/*
 * Loads content for one request at a time. send asks the configured cache strategy whether to use
 * the network or the cache, and network results come back through onSuccess or onError. Every
 * outcome, including cache hits and locally built errors, is posted as a LoadResult to a
 * ResultHandler, which calls the listener. Network data that arrives successfully is written back
 * to the cache under a key hashed from the address and the converted parameters. When caching is
 * on, a failed request falls back to that cached copy.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

class ContentLoader<T, P> implements RequestSender<P>, RequestListener<LoadResult<T>> {
    private Handler handler;
    private ContentSdkConfig config;
    private String url;
    private String method;
    private P content;
    private Converter<P, ?> converter;
    private CacheStore cache;
    private CacheStrategy strategy;
    private ResponseParser<LoadResult<T>> callback;

    /**
     * Throws unless ContentSdkConfig.Builder.build has already run, since the strategy, context
     * and cache flag all come from that shared configuration.
     */
    ContentLoader(RequestSender.Builder<T, P> builder) {
        config = ContentSdkConfig.getInstance();
        if (config == null) {
            throw new IllegalStateException("IllegalStateException: can not obtain ContentSdk configuration.initialise the configuration by CallShowUniversalConfig.Builder");
        }

        this.strategy = config.getStrategy();
        this.method = builder.httpMethod;
        this.converter = builder.converter;
        this.cache = builder.cache;

        this.callback = builder.callback;
        // ResultHandler uses Handler's no-argument constructor, so results are delivered on the
        // looper of the thread that constructs this loader, and that thread must have one.
        this.handler = new ResultHandler<T>(builder.listener);
    }

    @Override
    public void send(String url, P content) {
        // url and content stay in fields that requestFromNetwork and buildCacheKey read later, so
        // a second send on the same loader replaces them.
        this.url = url;
        this.content = content;
        if(TextUtils.isEmpty(this.url)){
            showError("request url is null", 1);
            return;
        }

        // 1: 请求网络 2: 读取缓存
        int status = strategy.decide(url, content);

        if (status == 1) {
            requestFromNetwork();
        } else if (status == 2) {
            // The error text and code are used only if the cache holds nothing for this key; a
            // cache hit is reported as a success.
            postCache("No internet", 0);
        } else {
            showError("No internet", 0);
        }
    }

    private void requestFromNetwork() {
        RequestFactory<P> factory = new RequestFactory<>(url, content, converter);
        AttributeUpdateRequest httpRequest = factory.create(1, method);
        Requests.request(config.getContext(), httpRequest, getCallback(), this);
    }

    private ResponseParser<LoadResult<T>> getCallback() {
        return callback;
    }

    private T loadFromCache() {
        String key = buildCacheKey();
        return cache.load(key);
    }

    private void saveToCache(T source){
        String key = buildCacheKey();
        cache.getVersion(key);
        cache.save(key, source);
    }

    /**
     * Example for a non-POST request: address u and a converted map {a=1, b=2} hash the string
     * u?a=1&b=2, in the map's iteration order; an empty map hashes u alone.
     */
    private String buildCacheKey(){
        String key = "";
        String param;

        if(Requests.METHOD_POST.equalsIgnoreCase(method)){
            param = (String) converter.convert(content);
            key = NetworkUtils.md5(url+param);
        }else{
            Map<String, String> paramMap = (Map<String, String>) converter.convert(content);
            StringBuilder builder = null;
            for(Map.Entry<String, String> entry : paramMap.entrySet()){
                if(builder == null) {
                    builder = new StringBuilder();
                    builder.append("?");
                }
                else {
                    builder.append("&");
                }
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
            key = NetworkUtils.md5(url+(builder != null ? builder.toString() : ""));
        }
        return key;
    }

    @Override
    public void onSuccess(ParseResult<LoadResult<T>> responseBody) {
        Message msg = Message.obtain(handler);
        if(responseBody.data != null) {
            responseBody.data.errorCode = responseBody.errorCode;
            responseBody.data.httpCode = responseBody.httpCode;
        }
        msg.obj = responseBody.data;
        handler.sendMessage(msg);

        // Only the inner data payload is cached, and only for HTTP 200 with a non-null body while
        // caching is on.
        if(responseBody.httpCode == 200 && config.isCacheEnabled() && responseBody.data != null){
            saveToCache(responseBody.data.data);
        }
    }

    @Override
    public void onError(Exception e) {
        if(config.isCacheEnabled()) postCache("Connection failed", -2);
        else{
            showError("Connection failed", -2);
        }
    }

    private void postCache(String error, int errorCode) {
        T data = loadFromCache();
        if (data == null) {
            showError(error, errorCode);
            return;
        }
        LoadResult<T> result = new LoadResult<>();
        result.httpCode = 200;
        result.data = data;
        Message msg = Message.obtain(handler);
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private void showError(String error, int errorCode){
        LoadResult<T> result = new LoadResult<>();
        result.httpCode = 0;
        result.errorCode = errorCode;
        result.message = error;

        Message msg = Message.obtain(handler);
        msg.obj = result;

        handler.sendMessage(msg);
    }
}
