package alribex.musicphotovideomaker.Util;

import android.graphics.Bitmap;

/**
 * Small shared helpers.
 */
public class comman {
    /** Thumbnail size, in pixels, of a pattern cell. */
    public static final int THUMB_SIZE = 100;

    /**
     * Returns the bitmap scaled to a square thumbnail of THUMB_SIZE.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }
}
