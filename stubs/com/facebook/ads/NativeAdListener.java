// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): the listener of a native ad, whose media never downloads here.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
