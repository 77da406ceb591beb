// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): AdRequest.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
