/*
 * Draws a progress ring: a light grey outline and, over it, a dark blue arc that starts at the top
 * and runs clockwise through the progress share of 360 degrees, with the percentage in the middle.
 */
package alribex.musicphotovideomaker.Music_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc sweeps with the progress, 0 to 100, with the number in the middle.
 */
public class FreshDownloadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void upDateProgress(int progress) {
        // Clamped to 0..100 before the redraw, so the arc never sweeps past a full circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 85% of half the shorter side, the ring plus half its r/8 stroke reaches about 0.90 of
        // that half, so the stroke is not cut at the edges.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.85f;
        ring.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(ring, paint);
        paint.setColor(Color.rgb(30, 58, 138));
        // -90 degrees is twelve o'clock; progress 25 sweeps 360*25/100 = 90 degrees, a quarter of
        // the ring.
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
        // The text is filled, not stroked, and keeps the arc's blue colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", cx, cy + r / 6, paint);
    }
}
