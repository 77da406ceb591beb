/*
 * Runs GET requests on a caller-supplied OkHttpClient, either blocking through getSync, which
 * returns a ResponseWrapper, or queued through getAsync, which reports to a GetCallback. Both copy
 * each header entry into the request before starting the call. If creating or starting the call
 * throws, the error is logged to NetFilterManager as a failed RequestLog with method "Get", code
 * -1 and elapsed milliseconds. The caller then gets an error wrapper instead of the exception.
 */
package app.net.client;

import app.filter.NetFilterManager;
import app.net.HttpException;
import app.net.ResponseWrapper;
import app.net.api.HttpCallback;
import app.net.model.RequestLog;
import app.net.model.ResponseConverter;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpGetClient {
    @NotNull
    public final ResponseWrapper getSync(@NotNull OkHttpClient okHttpClient, @NotNull String url, @Nullable HashMap<String, String> headers) {
        Request request;
        Request.Builder builder = new Request.Builder();
        // The URL is set outside the try block, so a malformed URL makes builder.url throw
        // straight to the caller, with no log.
        builder.url(url);
        if(headers != null) {
            for(Map.Entry<String, String> it : headers.entrySet()) {
                // header() replaces any earlier value with the same name rather than adding a
                // second one.
                builder.header(it.getKey(), it.getValue());
            }
        }
        request  = builder.build();

        ResponseWrapper result;
        long startNanos = System.nanoTime();
        try {
            Call call = okHttpClient.newCall(request);
            // execute blocks the current thread until the response arrives or the call fails.
            Response response = call.execute();

            // With throwOnError false, a non-2xx status gives an error wrapper instead of an
            // exception.
            result = ResponseConverter.INSTANCE.parseResponse(response, false);
        } catch (Exception e) {
            // Elapsed time runs from just before the call was created; TimeUnit.toMillis
            // truncates, so 2,500,000 ns logs as 2 ms.
            long took = (System.nanoTime() - startNanos);
            NetFilterManager.INSTANCE
                    .dispatchResult(
                            new RequestLog(url,
                                    false,
                                    "Get",
                                    headers == null ? null : headers.toString(),
                                    TimeUnit.NANOSECONDS.toMillis(took),
                                    null,
                                    null,
                                    -1,
                                    null,
                                    e
                            ));
            result = new ResponseWrapper(new HttpException(e));
        }
        return result;
    }

    public final void getAsync(@NotNull OkHttpClient okHttpClient, @NotNull String url, @Nullable HashMap<String, String> headers, @Nullable HttpCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if(headers != null) {
            for(Map.Entry<String, String> it : headers.entrySet()) {
                builder.header(it.getKey(), it.getValue());
            }
        }
        Request request = builder.build();

        long startNanos = System.nanoTime();
        try {
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once, so this catch only sees failures raised while queueing.
            // Later failures go through GetCallback, whose own timer starts when it is constructed
            // here.
            call.enqueue(new GetCallback(callback));
        } catch (Exception e) {
            long took = (System.nanoTime() - startNanos);
            NetFilterManager.INSTANCE
                    .dispatchResult(
                            new RequestLog(url,
                                    false,
                                    "Get",
                                    headers == null ? null : headers.toString(),
                                    TimeUnit.NANOSECONDS.toMillis(took),
                                    null,
                                    null,
                                    -1,
                                    null,
                                    e
                            ));
            if(callback != null) {
                callback.onFailure(new ResponseWrapper(e));
            }
        }
    }

    /**
     * One shared instance; the class holds no fields, so concurrent calls share no state.
     */
    public final static HttpGetClient INSTANCE;
    static {
        INSTANCE = new HttpGetClient();
    }
}
