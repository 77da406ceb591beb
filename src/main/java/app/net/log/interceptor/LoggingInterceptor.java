/*
 * OkHttp interceptor that logs every exchange passing through it. It copies the request body to
 * text, times chain.proceed, and reads a copy of the response body without consuming it. It then
 * dispatches one RequestLog with URL, success flag, method, headers, elapsed milliseconds,
 * wall-clock time, both bodies and the status code. The response is returned as received, so later
 * readers still see its full body.
 */
package app.net.log.interceptor;

import app.filter.NetFilterManager;
import app.net.model.RequestLog;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class LoggingInterceptor implements Interceptor {
    public final Charset charset = StandardCharsets.UTF_8;

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String requestBody = null;
        RequestBody rqBody = request.body();
        if (rqBody != null) {
            Buffer buffer = new Buffer();
            // The body is written into a separate buffer so its text can be logged.
            rqBody.writeTo(buffer);
            Charset bodyCharset = this.charset;
            MediaType contentType = rqBody.contentType();
            if (contentType != null) {
                // Falls back to UTF-8 when the content type names no charset.
                bodyCharset = contentType.charset(this.charset);
            }
            requestBody = buffer.readString(bodyCharset);
        }
        int httpCode;
        // Holds the start time in nanoseconds first and is reused below for the elapsed
        // milliseconds.
        long tookMS = System.nanoTime();
        // If proceed throws, the exception leaves this method and no log is sent from here.
        Response response  = chain.proceed(request);
        long took = (System.nanoTime() - tookMS);
        tookMS = TimeUnit.NANOSECONDS.toMillis(took);
        ResponseBody respBody = response.body();
        String responseBody = null;
        if (respBody != null) {
            BufferedSource respSource = respBody.source();
            // The whole body is buffered first, so the copy below holds all of it.
            respSource.request(Long.MAX_VALUE);
            Buffer respBuffer = respSource.getBuffer();
            MediaType contentType = respBody.contentType();
            Charset charset;
            if (contentType != null) {
                charset = contentType.charset(this.charset);
            }else
                charset = this.charset;
            // A byte-order mark at the start of the body overrides the charset from the header.
            charset = Util.readBomAsCharset(respSource, charset);
            try {
                // Reading from a clone leaves the source's buffer intact for the caller.
                responseBody = respBuffer.clone().readString(charset);
            } catch (Exception ex) {
                // the response body stays null when it cannot be read
            }
        }
        httpCode = response.code();

        // Wall-clock time taken after the response arrives, not when the request started.
        long time = System.currentTimeMillis();
        String url = request.url().toString();
        String requestHeaders = request.headers().toString();
        NetFilterManager.INSTANCE.dispatchResult(
                new RequestLog(
                        url,
                        response.isSuccessful(),
                        request.method(),
                        requestHeaders,
                        tookMS,
                        time,
                        requestBody,
                        Integer.valueOf(httpCode),
                        responseBody,
                        null
                )
        );
        return response;
    }
}
