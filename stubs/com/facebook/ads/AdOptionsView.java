// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): AdOptionsView.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        // An empty frame here; ad and layout are ignored.
        super(context);
    }
}
