// Stand-in for the unserved ExoPlayer 2.9 API: the track list type Player.EventListener names.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
