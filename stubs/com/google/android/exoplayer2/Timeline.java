// Stand-in for the unserved ExoPlayer 2.9 API: the timeline type Player.EventListener names. The
// stand-in player plays one item, so it has no members.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
