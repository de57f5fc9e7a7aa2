// Stand-in for the unserved ExoPlayer 2.9 API: a plain player that renders nothing. prepare reaches
// STATE_READY, stop returns to STATE_IDLE; play/pause, seek and repeat mode are kept; listeners hear
// of each change on the main looper, as the real player reports them.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode;
    private long position;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Jumps straight to STATE_READY and ignores the media source, unlike the library, which first
     * reports STATE_BUFFERING; nothing plays, so STATE_ENDED is never reached.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            position = 0;
        }
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            reportState();
        }
    }

    /**
     * Unlike the library, a seek here brings no buffering state change, only onSeekProcessed.
     */
    public void seekTo(int windowIndex, long positionMs) {
        position = positionMs;
        mainHandler.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onSeekProcessed();
            }
        });
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    public void release() {
        playbackState = STATE_IDLE;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void setState(int state) {
        playbackState = state;
        reportState();
    }

    private void reportState() {
        final boolean play = playWhenReady;
        final int state = playbackState;
        mainHandler.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(play, state);
            }
        });
    }
}
