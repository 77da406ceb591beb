/*
 * Wraps an OkHttp response or a failure. The constructors that take a Response read and decode its
 * body at once through parseBody, which fills body. The message-only and exception constructors
 * leave response null, so getCode gives -1, getHeaders null and isSuccessful false.
 */
package app.net;

import android.util.Base64;

import app.network.CaseSwapper;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResponseWrapper {
    @Nullable
    public String body;
    public Response response;
    // The failure's message or cause, for wrappers built from one.
    @Nullable
    public HttpException exception;

    /**
     * @return String
     * Description:返回报文主体
     */
    @Nullable
    public final String getBody() {
        return this.body;
    }

    public final int getCode() {
        Response response = this.response;
        return response != null ? response.code() : -1;
    }

    @Nullable
    public final HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = null;

        try {
            Response response = this.response;
            Headers responseHeaders;
            if (response != null) {
                responseHeaders = response.headers();
            } else {
                responseHeaders = null;
            }

            if (responseHeaders != null) {
                int size = responseHeaders.size();
                // Sized to the header count; a name sent more than once keeps only its last value,
                // because later puts replace earlier ones.
                HashMap<String, String> map = new HashMap<>(size);

                for (int index = 0; index < size; ++index) {
                    map.put(responseHeaders.name(index), responseHeaders.value(index));
                }

                headers = map;
            }
        } catch (Exception ignored) {
        }

        return headers;
    }

    /**
     * ResponseBody.string consumes and closes the body, so only the first call here sees its
     * content.
     */
    public final void parseBody() {
        String swapped = null;
        try {
            CaseSwapper swapper = CaseSwapper.INSTANCE;
            String rawBody = null;
            Response response;
            if ((response = this.response) != null) {
                ResponseBody responseBody;
                if ((responseBody = response.body()) != null) {
                    rawBody = responseBody.string();
                }
            }

            // Any exception while reading or swapping leaves swapped null, and body then ends
            // null.
            swapped = swapper.swapCase(rawBody);
        } catch (Exception ignored) {
        }

        String decoded = swapped;
        if (swapped != null) {
            try {
                // Flag 2 is Base64.NO_WRAP. Text that is not valid Base64 makes decode throw, and
                // body keeps the swapped text; otherwise the bytes are read as UTF-8.
                byte[] bytes = Base64.decode(swapped, 2);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "Base64.decode(body, Base64.NO_WRAP)");
                decoded = new String(bytes, kotlin.text.Charsets.UTF_8);
            } catch (Exception ignored) {
                decoded = swapped;
            }
        }

        this.body = decoded;
    }

    /**
     * @return Boolean
     * Description:获取当前请求的成功结果
     */
    public final boolean isSuccessful() {
        Response response = this.response;
        boolean successful;
        if (response != null) {
            successful = response.isSuccessful();
        } else {
            successful = false;
        }

        return successful;
    }

    public ResponseWrapper(@NotNull Response result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        this.response = result;
        this.parseBody();
    }

    /**
     * Keeps both the error message and the response, so a failure still exposes its code, headers
     * and body.
     */
    public ResponseWrapper(@NotNull String message, @NotNull Response result) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(result, "result");
        this.exception = new HttpException(message);
        this.response = result;
        this.parseBody();
    }

    public ResponseWrapper(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.exception = new HttpException(message);
    }

    /**
     * The HttpException uses e.toString() as its message and keeps e as its cause.
     */
    public ResponseWrapper(@NotNull Exception e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.exception = new HttpException(e);
    }
}
