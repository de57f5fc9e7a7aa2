/*
 * Draws a horizontal stroke at one fixed y on a canvas, either between two pins' x positions or
 * from a given x to a pin, using a paint configured once in the constructor.
 */
package alribex.musicphotovideomaker.Music_view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.util.TypedValue;

public class ConnectingLine {

    private final Paint mPaint = new Paint();
    private final float mY;

    /**
     * Only thickness is converted from dp to pixels, using the display density, so 2 dp on a
     * density-2 screen gives a 4 px stroke; y is stored as given. The round cap extends each end
     * by half the stroke width.
     */
    public ConnectingLine(Context c, float y, float thickness, int color) {
        Resources r = c.getResources();
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thickness, r.getDisplayMetrics());
        mPaint.setColor(color);
        mPaint.setStrokeWidth(px);
        mPaint.setStrokeCap(Cap.ROUND);
        mPaint.setAntiAlias(true);
        mY = y;

    }

    /**
     * Draw a line from {@code start} to {@code end}
     */
    public void draw(Canvas canvas, PinView start, PinView end) {
        canvas.drawLine(start.getX(), mY, end.getX(), mY, mPaint);
    }

    public void draw(Canvas canvas, float start, PinView end) {
        canvas.drawLine(start, mY, end.getX(), mY, mPaint);
    }
}
