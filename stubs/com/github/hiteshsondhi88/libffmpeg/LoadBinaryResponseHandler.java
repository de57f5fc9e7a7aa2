// Stand-in for the libffmpeg Android library (its binaries cannot run here): the callbacks of
// FFmpeg.loadBinary, all on the main thread; the app overrides the ones it needs.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
