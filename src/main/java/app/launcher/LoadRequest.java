package app.launcher;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 这个类把整个流程尽可能的串联在一起.
 */
class LoadRequest<T, P> implements NewsContentLoader<P>, RequestListener<NewsLoadResult<T>> {

	private ContentConfig config;
      private ResponseParser<NewsLoadResult<T>> callback;
	private Handler handler;
	private String url;
	private NewsConverter<P, ?> converter;
	private P params;
	private String httpMethod;
	private CachePolicy cachePolicy;

	/**
	 * Throws unless ContentConfig was built first. NewsResultHandler is created here, so results
	 * arrive on this thread's Looper, and this thread needs one.
	 */
	LoadRequest(RequestBuilder<T, P> builder) {
		this.config = ContentConfig.getInstance();
		if (config == null) {
			throw new IllegalStateException("IllegalStateException: can not obtain ContentSdk "
					+ "configuration" + ".initialise the configuration by ContentUniversalConfig"
					+ ".Builder");
		}
		this.cachePolicy = config.getCachePolicy();
		this.httpMethod = builder.httpMethod;
		this.converter = builder.converter;
		this.callback = builder.callback;
		this.handler = new NewsResultHandler<>(builder.listener);
	}

	/**
	 * 如果不需要缓存, 直接发起请求.否则去查询缓存.
	 */
	@Override
	public void load(String url, P params) {
		this.url = url;
		this.params = params;
		// An empty url stops here with errorCode 1. postResult sets httpCode 0, so NewsResultHandler
		// always routes these results to onFailure.
		if (TextUtils.isEmpty(this.url)) {
			postResult("request url is null", 1);
			return;
		}
		// CachePolicy states: 1 sends the request and 2 takes the cache branch. Anything else
		// reports "No internet" with errorCode 0.
		int state = cachePolicy.checkState(url, params);
		if (state == 1) {
			sendRequest();
		} else if (state == 2) {
			emptyResult("No internet", 0);
		} else {
			// return error
			postResult("No internet", 0);
		}
	}

	private void sendRequest() {
		// build request
		AttributeUpdateRequest request = new NewsRequestFactory<>(url, params, converter)
				.create(1, this.httpMethod);

		// execute request
		RequestExecutor.request(config.getContext(), request, getCallback(), LoadRequest.this);
	}

	private ResponseParser<NewsLoadResult<T>> getCallback() {
		if (callback != null) {
			return callback;
		}
		return null;
	}

	@Override
	public void onSuccess(ParseResult<NewsLoadResult<T>> result) {
		// When result.data is null, msg.obj stays null and the listener's onFailure receives null.
		Message msg = Message.obtain(handler);
    if(result.data != null){
      result.data.errorCode = result.errorCode;
      result.data.httpCode = result.httpCode;
    }
		msg.obj = result.data;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Exception exception) {
		// check cache flag
		if (config.isCacheEnabled()) {
			emptyResult("Connection failed", -2);
		} else {
			// no cache and error ,just return error result
			postResult("Connection failed", -2);
		}
	}

	private void postResult(String message, int errorCode) {
		NewsLoadResult<T> result = new NewsLoadResult<>();
		result.httpCode = 0;
		result.errorCode = errorCode;
		result.message = message;
		Message msg = Message.obtain(handler);
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/**
	 * Nothing is cached here, so the cache branch reports the error like any other failure.
	 */
	private T emptyResult(String message, int errorCode) {
		postResult(message, errorCode);
		return null;
	}
}
