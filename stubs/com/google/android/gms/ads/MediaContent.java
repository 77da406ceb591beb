// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): MediaContent.
package com.google.android.gms.ads;

public interface MediaContent {
}
