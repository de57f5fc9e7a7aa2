// Stand-in for the unserved ExoPlayer 2.9 API: the error type Player.EventListener names. The
// stand-in player never fails, so nothing throws it.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
