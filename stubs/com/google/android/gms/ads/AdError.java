// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): AdError.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Only a message; the real class also holds a code and domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
