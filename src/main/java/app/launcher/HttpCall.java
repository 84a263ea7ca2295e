package app.launcher;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one AttributeUpdateRequest through a shared OkHttp client and hands the parsed response
 * to the listener. execute returns at once; the listener is called on the network thread.
 * execute() without a listener runs the call on the calling thread and returns its result, one
 * with no data when the call fails.
 */
public class HttpCall<T> {

    private static volatile OkHttpClient client;

    private final AttributeUpdateRequest request;
    private final ResponseParser<T> parser;

    public HttpCall(Context context, AttributeUpdateRequest request, ResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpCall.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    /**
     * A URL that can't be built or parsed fails at once. Otherwise the parser's result, or an
     * empty one when there is no parser or it returns null, gets the HTTP status code.
     */
    public ParseResult<T> execute() {
        ParseResult<T> result = null;
        try {
            Request.Builder builder = new Request.Builder().url(request.requestUrl());
            request.configRequestBuilder(builder);
            request.configRequest(builder);
            Response response = getClient().newCall(builder.build()).execute();
            try {
                result = parser != null ? parser.parse(response) : null;
            } finally {
                response.close();
            }
            if (result == null) {
                result = new ParseResult<>(null);
            }
            result.httpCode = response.code();
        } catch (Exception e) {
            result = new ParseResult<>(null);
        }
        return result;
    }

    public void execute(final RequestListener<T> listener) {
        Request httpRequest;
        try {
            Request.Builder builder = new Request.Builder().url(request.requestUrl());
            request.configRequestBuilder(builder);
            request.configRequest(builder);
            httpRequest = builder.build();
            // A body that can't be measured (a converter that gave no text) fails here, as a
            // failed call, and not later on the network thread.
            request.contentLength();
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        getClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ParseResult<T> result;
                try {
                    result = parser != null ? parser.parse(response) : null;
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                } finally {
                    response.close();
                }
                if (result == null) {
                    result = new ParseResult<>(null);
                }
                result.httpCode = response.code();
                listener.onSuccess(result);
            }
        });
    }
}
