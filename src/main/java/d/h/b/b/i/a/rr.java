/*
 * WebView client for API 21 and up that routes each request's URL and headers to the inherited u0.
 */
package d.h.b.b.i.a;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

@TargetApi(21)
public final class rr extends sr {
    public rr(pq base, uq2 adWebView, boolean allowMixedContent) {
        super(base, adWebView, allowMixedContent);
    }

    @Override
    @Nullable
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null request or URL gets null back, which lets the WebView load the resource itself.
        if (request == null || request.getUrl() == null) {
            return null;
        }
        return u0(view, request.getUrl().toString(), request.getRequestHeaders());
    }
}
