// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): why a load gave no ad.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
