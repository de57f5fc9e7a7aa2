// Stand-in for the unserved ExoPlayer 2.9 API: the selected-tracks type Player.EventListener names.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
