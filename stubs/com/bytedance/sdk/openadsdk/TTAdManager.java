// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, not served here): TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The data is ignored in this stub.
     */
    public TTAdManager setData(String data) {
        return this;
    }
}
