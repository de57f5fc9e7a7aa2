/*
 * Callback receiving image and video progress as floats, then the finished path.
 */
package alribex.musicphotovideomaker;

public interface OnProgressReceiver {
    void onImageProgressFrameUpdate(float progress);

    void onProgressFinish(String path);

    void onVideoProgressFrameUpdate(float progress);
}
