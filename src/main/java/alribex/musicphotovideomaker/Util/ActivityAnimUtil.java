package alribex.musicphotovideomaker.Util;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens screens with a scale-up animation from the tapped view.
 */
public class ActivityAnimUtil {

    /**
     * Starts the intent from the view's context, growing from the view; without the animation
     * when the options cannot be made or used.
     */
    public static void startActivitySafely(View view, Intent intent) {
        Context context = view.getContext();
        try {
            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            context.startActivity(intent, options.toBundle());
        } catch (Exception e) {
            context.startActivity(intent);
        }
    }
}
