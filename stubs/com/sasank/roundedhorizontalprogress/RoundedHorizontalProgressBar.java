// Stand-in for the unserved RoundedHorizontalProgress library: a horizontal progress bar (0 to 100)
// that moves from one value to another over a given time.
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {
    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** Moves the bar from one value to another over durationMs; 0 sets the new value at once. */
    public void animateProgress(int durationMs, int from, int to) {
        if (durationMs <= 0) {
            setProgress(to);
        } else {
            ObjectAnimator.ofInt(this, "progress", from, to).setDuration(durationMs).start();
        }
    }
}
