// Stand-in for the unserved ExoPlayer 2.9 API: the playback-speed type Player.EventListener names.
// The stand-in player always plays at normal speed, so it has no members.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
