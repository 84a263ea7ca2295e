/*
 * Builds the pieces of an HTTP request: URL, typed response listener, error listener, body bytes
 * and headers. Subclasses supply the raw body, an encoding name and extra headers. getBody
 * compresses the raw body through GzipUtils when gzip is on and an encoding is named, and
 * getDefaultHeaders adds encoding headers in the same case. buildHeaders turns that header map
 * into an okhttp Headers object for the sender, which writes the request id back after queueing.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import okhttp3.Headers;

public abstract class BaseRequest2<T> {
    public static String baseUrl;
    private String url = null;
    protected ResponseListener<T> listener = null;
    private Bundle params = new Bundle();
    protected Context context = null;
    /**
     * -1 means no id has been assigned. JsonHttpClient.send sets the real id, and cancelCall ignores
     * -1.
     */
    private int requestId = -1;
    private boolean gzip = true;
    private Callbacks.ErrorListener errorListener = null;

    /**
     * Keeps the application context instead of the one passed in, so a request does not hold on to
     * an Activity or other short-lived context.
     */
    public BaseRequest2(Context context, int method, String url, ResponseListener<T> listener, Callbacks.ErrorListener errorListener) {
        setUrl(url);
        this.context = context.getApplicationContext();
        setListener(listener);
        setErrorListener(errorListener);
        setRequestId(-1);
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public Callbacks.ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(Callbacks.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public ResponseListener<T> getListener() {
        return listener;
    }

    public void setListener(ResponseListener<T> listener) {
        this.listener = listener;
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public abstract byte[] getRawBody();

    /**
     * Compression applies only when gzip is true and getEncoding returns a non-empty name, which
     * also selects the encoder. A subclass returning null, as JsonRequest does, gets its raw bytes
     * unchanged.
     */
    public byte[] getBody() {
        if(gzip && !TextUtils.isEmpty(getEncoding())) {
            return GzipUtils.encoderFor(getEncoding()).encode(getRawBody());
        }else{
            return getRawBody();
        }
    }
    protected abstract String getEncoding();

    public boolean isGzip() {
        return gzip;
    }

    /**
     * Returns null when the default map is null or empty, leaving okhttp's own headers in place.
     * Empty keys are skipped because Headers.Builder rejects an empty header name.
     */
    public Headers buildHeaders(){
        Map<String,String>  headers = getDefaultHeaders();
        if(headers==null || headers.size()<=0){
            return null;
        }
        Set<String> headerKeys = headers.keySet();
        Headers.Builder headersBuilder = null;
        if(headerKeys!=null && headerKeys.size()>0){
            headersBuilder = new Headers.Builder();
            for(String key : headerKeys){
                if(TextUtils.isEmpty(key)){continue;}
                headersBuilder.add(key,headers.get(key));
            }
        }else{
            return null;
        }
        return headersBuilder.build();
    }

    /**
     * Extra headers are applied last with putAll, so a subclass can replace User-Agent, X-version
     * or either encoding header by using the same key.
     */
    public Map<String, String> getDefaultHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent",UserAgent.getUserAgent());
        headers.put("X-version",AppIdentity.getVersionName());
        if(!TextUtils.isEmpty(getEncoding())) {
            headers.put("Accept-Encoding",GzipUtils.acceptEncoding());
            headers.put("Content-Encoding","gzip");
        }
        if(getExtraHeaders()!=null){
            headers.putAll(getExtraHeaders());
        }
        return headers;
    }

    protected abstract Map<String,String> getExtraHeaders();

    public Bundle getParams() {
        return params;
    }

    /**
     * JsonHttpClient uses this name to turn an uncompressed body into a string and to read a
     * decoded response.
     */
    public String getCharset() {
        return "UTF-8";
    }
}
