// Stand-in for the unserved ExoPlayer 2.9 API: the default track selector. The stand-in player has
// no tracks to choose between.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
