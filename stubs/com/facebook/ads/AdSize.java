// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): the banner size a banner is asked for in.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
