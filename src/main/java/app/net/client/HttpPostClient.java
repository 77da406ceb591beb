/*
 * Runs POST requests on a caller-supplied OkHttpClient, blocking through postSync or queued
 * through postAsync with a PostCallback. Each copies the header entries, wraps reqParams in a
 * request body of the given content type, and starts the call. An empty or null reqParams is
 * turned away before any request is built, and nothing is logged. If creating or starting the call
 * throws, a failed RequestLog with method "Post", code -1 and elapsed milliseconds goes to
 * NetFilterManager, and the caller gets an error wrapper.
 */
package app.net.client;

import android.text.TextUtils;

import app.filter.NetFilterManager;
import app.net.HttpException;
import app.net.ResponseWrapper;
import app.net.api.HttpCallback;
import app.net.model.RequestLog;
import app.net.model.ResponseConverter;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpPostClient {
    /**
     * Send a synchronous post request with getting reply
     */
    @NotNull
    public final ResponseWrapper postSync(@NotNull OkHttpClient okHttpClient, @NotNull String url, @Nullable HashMap<String, String > headers, @NotNull String reqParams, @NotNull String contentType) {
        ResponseWrapper result;
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so both end
        // here.
        if(TextUtils.isEmpty(reqParams)) {
            result = new ResponseWrapper(new HttpException("'params' is invalid"));
        }else {
            Request request;
            // A malformed URL throws from url() here, before the try, and reaches the caller
            // unlogged.
            Request.Builder builder = (new Request.Builder()).url(url);
            if(headers != null) {
                for(Map.Entry<String, String> it : headers.entrySet()) {
                    // header() overwrites earlier values of the same name.
                    builder.header(it.getKey(), it.getValue());
                }
            }
            // MediaType.parse returns null for a malformed content type, and the body then carries
            // no media type. The string is encoded with the type's charset, or UTF-8 when none is
            // given.
            builder.post(RequestBody.Companion.create(reqParams, MediaType.Companion.parse(contentType)));
            request = builder.build();
            long startNanos = System.nanoTime();
            try {
                Call call = okHttpClient.newCall(request);
                Response response = call.execute();


                // Non-2xx statuses come back as an error wrapper because throwOnError is false.
                result = ResponseConverter.INSTANCE.parseResponse(response, false);
            } catch (Exception e) {
                // Time runs from just before newCall; toMillis truncates, e.g. 750,000 ns logs as
                // 0 ms.
                long took = (System.nanoTime() - startNanos);

                NetFilterManager.INSTANCE
                        .dispatchResult(
                                new RequestLog(url,
                                        false,
                                        "Post",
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
        }
        return result;
    }

    public final void postAsync(@NotNull OkHttpClient okHttpClient, @NotNull String url, @Nullable HashMap<String, String> headers, @NotNull String reqParams, @NotNull String contentType, @Nullable HttpCallback callback) {
        // The async path reports an empty body with a message-only wrapper, unlike postSync, which
        // wraps an HttpException with a different message.
        if(TextUtils.isEmpty(reqParams)) {
            if(callback != null) {
                callback.onFailure( new ResponseWrapper("'params' is empty"));
            }
        }else {
            Request.Builder builder = (new Request.Builder()).url(url);
            if(headers != null) {
                for(Map.Entry<String, String> it : headers.entrySet()) {
                    builder.header(it.getKey(), it.getValue());
                }
            }
            builder.post(RequestBody.Companion.create(reqParams, MediaType.Companion.parse(contentType)));
            Request request = builder.build();
            long startNanos = System.nanoTime();
            try {
                Call call = okHttpClient.newCall(request);
                // Later network failures and responses reach PostCallback; this catch covers only
                // errors thrown while creating or queueing the call.
                call.enqueue(new PostCallback(callback));
            } catch (Exception e) {
                long took = (System.nanoTime() - startNanos);

                NetFilterManager.INSTANCE
                        .dispatchResult(
                                new RequestLog(url,
                                        false,
                                        "Post",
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
    }

    public final static HttpPostClient INSTANCE;
    static {
        INSTANCE = new HttpPostClient();
    }
}
