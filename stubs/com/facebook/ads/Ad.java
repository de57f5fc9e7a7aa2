// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): what every ad is.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
