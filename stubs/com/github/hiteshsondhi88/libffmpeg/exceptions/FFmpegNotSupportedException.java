// Stand-in for the libffmpeg Android library (its binaries cannot run here): thrown by
// FFmpeg.loadBinary when this machine has no ffmpeg to start.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
