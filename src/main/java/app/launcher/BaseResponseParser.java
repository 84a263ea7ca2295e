/*
 * Base for response parsers that read an OkHttp response body, decrypt it when it comes from the
 * feed hosts, report the request to statistics and then pass the text to the subclass's
 * parse(String). The start time is taken when the parser is constructed, so the reported duration
 * runs from construction to the moment the response is parsed. Reusing one instance reports every
 * duration from that first construction.
 */
package app.launcher;

import com.alibaba.fastjson.JSON;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLDecoder;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseResponseParser<T> extends ResponseParser<T> {
    private static final String TAG = "lp.bdt";

    private Context context;
    private long startTime = 0;

    public BaseResponseParser(Context context) {
        this.context = context;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public ParseResult<T> parse(final Response httpResponse) {
        // Any exception from reading, decrypting or parsing is logged and yields a
        // ParseResult holding null.
        T str = null;
        try {
            // An OkHttp body can be read only once, so the text read here is what later steps use
            // instead of the response.
            String body = httpResponse.body().string();
            String httpUrl = httpResponse.request().url().toString();
            // feed server responses arrive URL-encoded and encrypted
            if ((httpUrl.contains("feed.alpha.example") || httpUrl.contains("feed.beta.example")) && !TextUtils.isEmpty(body)) {
                // The body is URL-decoded as UTF-8 first and decrypted after that; an empty body
                // skips both steps.
                String decrypt = CryptoUtils.decrypt(URLDecoder.decode(body, "utf-8"));
                body = decrypt;
            }
            // Reporting runs before parse; a failure while reporting is logged and does not
            // drop the parsed result.
            try {
                reportRequest(httpResponse, body);
            } catch (Exception e) {
                Log.w(TAG, "request reporting failed", e);
            }
            str = parse(body);
        } catch (Exception e) {
            Log.e(TAG, "response parsing failed", e);
        }

        return new ParseResult<>(str);
    }

    // records the request outcome and reports it to the statistics
    private void reportRequest(Response httpResponse, String response) throws Exception {
        NewsBase newsBase;
        String statsTag = ViewUtils.getStatsTag(this.context);
        long endTime = System.currentTimeMillis();
        Request request = httpResponse.request();
        // A response without a request reports nothing.
        if (request != null) {
            String httpUrl = request.url().toString();
            String requestId = null;
            if (!TextUtils.isEmpty(response)) {
                // Only the request id is taken from the body. A body that is not JSON throws here,
                // the catch in parse logs it, and parsing still goes ahead.
                newsBase = JSON.parseObject(response, NewsBase.class);
                requestId = newsBase.getRequestId();
            }

            // The stored counter is read, raised by one and written back before the report, e.g. a
            // stored 4 is saved and reported as "5".
            int networkCount = ContentSettings.getNewsNetworkCount(context) + 1;

            ApiRequestLog apiRequestLog = new ApiRequestLog();
            apiRequestLog.setHttpMsg(httpResponse.message());
            apiRequestLog.setHttpCode("" + httpResponse.code());
            apiRequestLog.setRequestId(requestId);
            apiRequestLog.setResponseTime(endTime);

            ContentSettings.setNewsNetworkCount(context, networkCount);
            FeedStatsReporter.logRequest(networkCount + "", statsTag, startTime, endTime, requestId, httpUrl);
        }

    }

    /**
     * Receives the body after any decoding and decryption; its result, or null after any
     * exception, is wrapped in the ParseResult.
     */
    public abstract T parse(String str);
}
