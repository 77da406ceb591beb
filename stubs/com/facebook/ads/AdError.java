// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): AdError.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
