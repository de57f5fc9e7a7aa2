// Stand-in for the unserved ExoPlayer 2.9 API: what the stand-in player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
