package app.net;

import android.util.Base64;

import app.network.CaseSwapper;

import g.e0.c.k_2;

import i.f0;
import i.g0;
import i.w;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps a response and decodes its body once, at construction. Constructors given no response
 * leave body null, code -1 and isSuccessful false.
 */
public class ResponseWrapper {
    @Nullable
    public String body;
    public f0 response;

    /**
     * @return String
     * Description:返回报文主体
     */
    @Nullable
    public final String getBody() {
        return this.body;
    }

    public final int getCode() {
        f0 response = this.response;
        // -1 when there is no response.
        return response != null ? response.h() : -1;
    }

    @Nullable
    public final HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = null;

        try {
            f0 response = this.response;
            w responseHeaders;
            if (response != null) {
                responseHeaders = response.q();
            } else {
                responseHeaders = null;
            }

            if (responseHeaders != null) {
                int size = responseHeaders.size();
                HashMap<String, String> map = new HashMap<>(size);

                for (int index = 0; index < size; ++index) {
                    // Repeated header names keep only their last value, since put overwrites. The
                    // method returns null when there is no response or reading the headers fails.
                    map.put(responseHeaders.c(index), responseHeaders.g(index));
                }

                headers = map;
            }
        } catch (Exception ignored) {
        }

        return headers;
    }

    public final void parseBody() {
        String swapped = null;
        try {
            CaseSwapper swapper = CaseSwapper.instance;
            String rawBody = null;
            f0 response;
            if ((response = this.response) != null) {
                g0 responseBody;
                if ((responseBody = response.a()) != null) {
                    rawBody = responseBody.h();
                }
            }

            // The body is case-swapped, then Base64-decoded. Any failure up to here leaves the
            // body null.
            swapped = swapper.swapCase(rawBody);
        } catch (Exception ignored) {
        }

        String decoded = swapped;
        if (swapped != null) {
            try {
                // Flag 2 is Base64.NO_WRAP.
                byte[] bytes = Base64.decode(swapped, 2);
                k_2.b(bytes, "Base64.decode(body, Base64.NO_WRAP)");
                decoded = new String(bytes, g.j0.c_2.a);
            } catch (Exception ignored) {
                // Text that is not valid Base64 keeps the case-swapped form rather than becoming
                // null.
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
        f0 response = this.response;
        boolean successful;
        if (response != null) {
            successful = response.r();
        } else {
            successful = false;
        }

        return successful;
    }

    public ResponseWrapper(@NotNull f0 result) {
        k_2.c(result, "result");
        this.response = result;
        // Parsing happens here once; getBody() only returns the stored result.
        this.parseBody();
    }

    public ResponseWrapper(@NotNull String message, @NotNull f0 result) {
        k_2.c(message, "message");
        k_2.c(result, "result");
        new HttpException(message);
        this.response = result;
        this.parseBody();
    }

    public ResponseWrapper(@NotNull String message) {
        k_2.c(message, "message");
        new HttpException(message);
    }

    public ResponseWrapper(@NotNull Exception e) {
        k_2.c(e, "e");
        new HttpException(e);
    }
}
