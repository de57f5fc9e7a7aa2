// Stand-in for the unserved ExoPlayer 2.9 API: the track selector the player factory takes.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
