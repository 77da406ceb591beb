// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, not served here): TTAdSdk (init always succeeds).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    /**
     * Context and config are ignored, and success is posted to the main looper.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
