/*
 * Sends JsonRequest objects as POST calls through one shared OkHttpClient and reports results on
 * the main thread. send builds the body and headers, enqueues the call, and records it under a
 * fresh id in a table that cancelCall and cancelAll clear. A body that cannot be built, a network
 * failure, a non-success or empty response, a parse error and a body read error all end in the
 * error listener on the main looper; a parsed response goes to the response listener. Each of
 * these paths then calls cancelCall to drop the table entry. getClient must run before any post,
 * because it creates the main Handler.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Headers;

public class JsonHttpClient {

    /**
     * Ids start at Integer.MIN_VALUE+1 and count upward, so the no-id marker -1 is reached only
     * after 2^31-2 earlier sends.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(Integer.MIN_VALUE+1);
    /**
     * Created inside getClient together with the client. Every result is posted through it.
     */
    private static Handler mainHandler = null;
    /**
     * volatile so the unlocked first check in getClient sees a fully built client.
     */
    private static volatile OkHttpClient client = null;
    private static MediaType textType = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Maps each request id to its queued Call. send adds the entry after enqueueing, and
     * cancelCall removes it once a result has been delivered.
     */
    private static SparseArray<Call> pendingCalls = new SparseArray<>();
    private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Cancels the calls in the id-to-call table and clears it, then makes sure the client
     * exists.
     */
    public static void cancelAll(){
        if(pendingCalls!=null){
            for(int i=0;i<pendingCalls.size();i++){
                pendingCalls.valueAt(i).cancel();
            }
            pendingCalls.clear();
        }
        // Ends by creating the client if needed, so the main Handler exists afterwards.
        getClient();
    }

    public static OkHttpClient getClientInstance(){
        return getClient();
    }


    /**
     * Double-checked locking: the unlocked read skips the lock once the client exists, and the
     * second check inside the lock stops two threads from both building it. Connect, read and
     * write timeouts are each 30 * 1000 = 30000 ms.
     */
    public static OkHttpClient getClient(){
        if(client==null) {
            synchronized (JsonHttpClient.class) {
                if(client==null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
                    builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
                    mainHandler = new Handler(Looper.getMainLooper());
                    client = builder.build();
                }
            }
        }
        return client;
    }

    public static int send(final JsonRequest request) {

        getClientInstance();
        final ResponseListener<JsonResponse> listener = request.getListener();
        final Callbacks.ErrorListener errorListener = request.getErrorListener();
        String url = request.getUrl();
        RequestBody requestBody = null;
        try {
            final byte[] bodyData = request.getBody();
            // Compressed bytes are sent as raw text/plain. Otherwise the bytes are decoded with
            // the request charset and sent as JSON text.
            if (request.isGzip()) {
                requestBody = RequestBody.create(textType, bodyData);
            } else {
                String bodyString = new String(bodyData,request.getCharset());
                requestBody = RequestBody.create(jsonType,bodyString);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(errorListener!=null){
                        errorListener.onError(new RequestError(e));
                    }
                    cancelCall(request.getRequestId());
                }
            });
            return -1;
        }
        Request.Builder builder = new Request.Builder();
        Headers headers = request.buildHeaders();
        if(headers!=null) {
            builder.headers(headers);
        }

        // builder.url throws on a malformed or non-http URL. That path returns -1 without calling
        // either listener.
        try{
            builder.url(url);
        }catch (Exception e){
            return -1;
        }

        builder.post(requestBody);
        Request httpRequest = builder.build();
        // Callbacks read the id through request.getRequestId() when they run on the main thread,
        // not at enqueue time.
        Call call = client.newCall(httpRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {

                JsonHttpClient.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorListener != null) {
                            errorListener.onError(new RequestError(e));
                        }
                        cancelCall(request.getRequestId());
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                try {
                    // The body is read on the network thread. Only the bytes, their string and the
                    // success flag are handed to the main thread.
                    final byte[] responseBytes = response.body().bytes();
                    final MediaType responseType = response.body().contentType();
                    // The charset declared in the response is used when present; with no content
                    // type or no charset parameter, UTF-8 is used.
                    final Charset utf8 = Charset.forName("UTF-8");
                    final String responseBody = new String(responseBytes,
                            responseType != null ? responseType.charset(utf8) : utf8);
                    // isSuccessful is true only for status codes 200 to 299.
                    final boolean isSuccess = response.isSuccessful();
                    JsonHttpClient.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A 404, or a 200 with an empty body, goes to the else branch and
                            // reports "No content in response".
                            if (isSuccess && !TextUtils.isEmpty(responseBody)) {
                                JsonResponse res;
                                try {
                                    String charset = request.getCharset();
                                    String rspBodyString = responseBody;
                                    // When the response names a Content-Encoding, the body is
                                    // decoded from the raw bytes with the matching encoder and read
                                    // with the request charset.
                                    if(response.headers()!=null
                                    && !TextUtils.isEmpty(response.headers().get("Content-Encoding"))){
                                        String respEncoding = response.headers().get("Content-Encoding");
                                        byte[] rspBodyBytes = GzipUtils.encoderFor(respEncoding).decode(responseBytes);
                                        rspBodyString = new String(rspBodyBytes,charset);
                                    }
                                    // A decode failure, a JSON parse error or an exception thrown
                                    // by the listener is caught below and reported through the
                                    // error listener.
                                    JSONObject data = new JSONObject(rspBodyString);
                                    res = new JsonResponse();
                                    res.data = data;
                                    if (listener != null) {
                                        listener.onResponse(res,null);
                                    }
                                    cancelCall(request.getRequestId());
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    if (errorListener != null) {
                                        errorListener.onError(new RequestError(e));
                                    }
                                    cancelCall(request.getRequestId());
                                }
                            } else {
                                if (errorListener != null) {
                                    errorListener.onError(new RequestError("No content in response"));
                                }
                                cancelCall(request.getRequestId());
                            }

                        }
                    });
                }catch(final Throwable e){
                    // A failure while reading the body is reported on the main thread.
                    e.printStackTrace();
                    JsonHttpClient.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(errorListener!=null){
                                errorListener.onError(new RequestError(e));
                            }
                            cancelCall(request.getRequestId());
                        }
                    });
                }
            }
        });
        // getAndIncrement is atomic, so concurrent sends get distinct ids.
        int requestId =requestCounter.getAndIncrement();
        // The call is stored before the id is written to the request, so any id a callback reads
        // already has its call in the table.
        putCall(requestId,call);
        request.setRequestId(requestId);
        return requestId;
    }

    private static void putCall(int requestId,Call call){
        pendingCalls.put(requestId,call);
    }

    public static void removeCall(int requestId){
        pendingCalls.remove(requestId);
    }

    private static Call getCall(int requestId){
        return pendingCalls.get(requestId);
    }

    /**
     * Returns true only when a call was found: it is cancelled if needed and then removed. Returns
     * false when there is no client yet, the table is empty, the id is -1 or the id is
     * unknown.
     */
    public static boolean cancelCall(int requestId){
        if(client==null){
            return false;
        }
        if(pendingCalls.size()<=0){
            return false;
        }
        if(requestId==-1){
            return false;
        }
        Call call = getCall(requestId);
        if(call==null){
            return false;
        }

        // A call that is already cancelled is not cancelled again. In either case its entry is
        // removed.
        if(!call.isCanceled()) {
            call.cancel();
        }
        removeCall(requestId);
        return true;
    }


}
