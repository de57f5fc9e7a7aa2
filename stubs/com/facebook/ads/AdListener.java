// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): what a load reports, on the main thread. Here only onError is ever called.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
