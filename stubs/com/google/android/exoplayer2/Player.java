// Stand-in for the unserved ExoPlayer 2.9 API: the player's state and repeat-mode constants and the
// listener the app adds. Only the callbacks the stand-in player makes are declared.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onSeekProcessed() {
        }
    }
}
