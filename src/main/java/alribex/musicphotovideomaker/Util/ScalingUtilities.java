package alribex.musicphotovideomaker.Util;

import android.graphics.Bitmap;

/**
 * Bitmap scaling for the video's frames.
 */
public class ScalingUtilities {

    /**
     * Scales the bitmap to cover width x height, keeping its aspect, and cuts the middle out.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }
}
