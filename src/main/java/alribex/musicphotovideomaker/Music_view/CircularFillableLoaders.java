/*
 * Draws a progress disc: a dark grey circle, then the same circle in orange clipped to a band that
 * rises from its bottom edge by the progress share of its diameter, then the percentage in white
 * at the centre.
 */
package alribex.musicphotovideomaker.Music_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that fills from the bottom up to its progress, 0 to 100, with the number in it.
 */
public class CircularFillableLoaders extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 130 shows as 100%; invalidate schedules a redraw with the new
        // value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 90% of half the shorter side, which leaves a margin around the disc.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        // save and restore keep the clip to the orange fill, so the text drawn after it is not
        // cut.
        canvas.save();
        // The clip's top is the circle's bottom, cy+r, raised by the progress share of the
        // diameter 2r; with r=50 and progress 30, it sits 30 above the bottom.
        canvas.clipRect(0, cy + r - 2 * r * progress / 100f, getWidth(), getHeight());
        paint.setColor(Color.rgb(249, 115, 22));
        canvas.drawCircle(cx, cy, r, paint);
        canvas.restore();
        paint.setColor(Color.WHITE);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is set r/6 below the centre so the digits sit roughly centred.
        canvas.drawText(progress + "%", cx, cy + r / 6, paint);
    }
}
