// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): the listener of an interstitial, which is never displayed here.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
