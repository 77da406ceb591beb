// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): ResponseInfo (no mediation adapter).
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}
