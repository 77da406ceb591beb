/*
 * Immutable record of one HTTP exchange as sent to NetFilterManager: URL, outcome, method, header
 * text, timing, bodies, status code and any exception. Every field is final and set only by the
 * ten-argument constructor; the second constructor only resolves the optional error. equals and
 * hashCode cover all ten fields with null-safe comparison, and toString lists them under the label
 * OkHttpRequest.
 */
package app.net.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequestLog {
    @Nullable
    public final String getHttpUrl() {
        return this.httpUrl;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }


    @Nullable
    public final String getMethod() {
        return this.method;
    }


    public final long getTookMs() {
        return this.tookMs;
    }

    @Nullable
    public final String getReqBody() {
        return this.reqBody;
    }

    @Nullable
    public final Integer getHttpCode() {
        return this.httpCode;
    }

    @Nullable
    public final String getRespBody() {
        return this.respBody;
    }

    @Nullable
    public final Exception getError() {
        return this.error;
    }

    @NotNull
    public String toString() {
        return "OkHttpRequest(httpUrl=" + this.httpUrl + ", isSuccess=" + this.isSuccess + ", method=" + this.method + ", reqHeader=" + this.reqHeader + ", tookMs=" + this.tookMs + ", reqTime=" + this.reqTime + ", reqBody=" + this.reqBody + ", httpCode=" + this.httpCode + ", respBody=" + this.respBody + ", error=" + this.error + ")";
    }

    public int hashCode() {
        int hashCode = 0;
        String httpUrl = this.httpUrl;
        // Standard multiply-by-31 combination; a null field contributes 0 and isSuccess
        // contributes 1 or 0.
        int result = ((httpUrl != null ? httpUrl.hashCode() : 0) * 0x1F + (this.isSuccess ? 1 : 0)) * 0x1F;
        String method = this.method;
        result = (result + (method != null ? method.hashCode() : 0)) * 0x1F;
        String reqHeader = this.reqHeader;
        result = (result + (reqHeader != null ? reqHeader.hashCode() : 0)) * 0x1F;
        long tookMs = this.tookMs;
        Long reqTime = this.reqTime;
        // The long is folded into an int by XOR-ing its halves: tookMs 4,294,967,298 (2^32 + 2)
        // gives 2 ^ 1 = 3.
        result = ((result + ((int) (tookMs ^ (tookMs >>> 0x20)))) * 0x1F + (reqTime != null ? reqTime.hashCode() : 0)) * 0x1F;
        String reqBody = this.reqBody;
        result = (result + (reqBody != null ? reqBody.hashCode() : 0)) * 0x1F;
        Integer httpCode = this.httpCode;
        result = (result + (httpCode != null ? httpCode.hashCode() : 0)) * 0x1F;
        String respBody = this.respBody;
        result = (result + (respBody != null ? respBody.hashCode() : 0)) * 0x1F;
        // Exception does not override hashCode, so this part depends on the exception instance.
        Exception error = this.error;
        if (error != null) {
            hashCode = error.hashCode();
        }
        return result + hashCode;
    }

    public boolean equals(@Nullable Object object) {
        // The same reference is equal at once; otherwise every field must match.
        if (this != object) {
            if (object instanceof RequestLog) {
                RequestLog other = (RequestLog) object;
                // The error is compared with Exception.equals, which is identity, so logs holding
                // different exception objects are never equal even with identical text.
                if (Intrinsics.areEqual(this.httpUrl, other.httpUrl)
                        && this.isSuccess == other.isSuccess
                        && Intrinsics.areEqual(this.method, other.method)
                        && Intrinsics.areEqual(this.reqHeader, other.reqHeader)
                        && this.tookMs == other.tookMs
                        && Intrinsics.areEqual(this.reqTime, other.reqTime)
                        && Intrinsics.areEqual(this.reqBody, other.reqBody)
                        && Intrinsics.areEqual(this.httpCode, other.httpCode)
                        && Intrinsics.areEqual(this.respBody, other.respBody)
                        && Intrinsics.areEqual(this.error, other.error)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    public RequestLog(
        @Nullable String httpUrl,
        boolean isSuccess,
        @Nullable String method,
        @Nullable String reqHeader,
        long tookMs,
        @Nullable Long reqTime,
        @Nullable String reqBody,
        @Nullable Integer httpCode,
        @Nullable String respBody,
        @Nullable Exception error
    ) {
        this.httpUrl = httpUrl;
        this.isSuccess = isSuccess;
        this.method = method;
        this.reqHeader = reqHeader;
        this.tookMs = tookMs;
        this.reqTime = reqTime;
        this.reqBody = reqBody;
        this.httpCode = httpCode;
        this.respBody = respBody;
        this.error = error;
    }

    // Kotlin default-argument constructor: bit 0x200 of the mask leaves the error unset
    public RequestLog(
        String httpUrl,
        boolean isSuccess,
        String method,
        String reqHeader,
        long tookMs,
        Long reqTime,
        String reqBody,
        Integer httpCode,
        String respBody,
        Exception error,
        int defaultsMask,
        DefaultConstructorMarker marker
    ) {
        // Only bit 0x200 is read, and the marker is ignored; for example mask 0x1FF passes all ten
        // arguments through unchanged.
        this(httpUrl, isSuccess, method, reqHeader, tookMs, reqTime, reqBody, httpCode, respBody,
                (defaultsMask & 0x200) != 0 ? null : error);
    }

    /**
     * Full URL string; the clients pass the caller's URL as given, while the interceptor and
     * DefaultCallback pass the request's URL.
     */
    @Nullable
    public final String httpUrl;
    /**
     * Set from response.isSuccessful() by the interceptor; the failure logs built by the clients
     * and DefaultCallback always pass false.
     */
    public final boolean isSuccess;
    @Nullable
    public final String method;
    /**
     * Header text in two formats: OkHttp Headers.toString from the interceptor and
     * DefaultCallback, HashMap.toString from the client catch blocks, or null when no map was
     * given.
     */
    @Nullable
    public final String reqHeader;
    /**
     * Elapsed milliseconds, truncated from a nanosecond measurement.
     */
    public final long tookMs;
    /**
     * Wall-clock millis filled in only by the interceptor; null in other logs.
     */
    @Nullable
    public final Long reqTime;
    @Nullable
    public final String reqBody;
    /**
     * Status code from the interceptor; -1 in every failure log built by the clients and
     * DefaultCallback.
     */
    @Nullable
    public final Integer httpCode;
    @Nullable
    public final String respBody;
    /**
     * Set on transport failures; null in interceptor logs.
     */
    @Nullable
    public final Exception error;

}
