// Stand-in for the libffmpeg Android library (its binaries cannot run here): the callbacks of
// FFmpeg.execute, all on the main thread; the app overrides the ones it needs.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /** One line ffmpeg wrote, e.g. a status line holding "time=00:00:01.53". */
    public void onProgress(String message) {
    }

    /** The command ended with exit code 0; message is all it wrote. */
    public void onSuccess(String message) {
    }

    /** The command ended with another exit code or did not start; message is all it wrote. */
    public void onFailure(String message) {
    }

    /** Comes last, after onSuccess or onFailure. */
    public void onFinish() {
    }
}
