// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): tells a listener, on the main thread as the network would, that there is no ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
        }
    }
}
