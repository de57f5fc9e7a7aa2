// Stand-in for the unserved ExoPlayer 2.9 API: the bandwidth-driven track selection and its factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
