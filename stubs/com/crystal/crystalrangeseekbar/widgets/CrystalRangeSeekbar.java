// Stand-in for the unserved Crystal Range Seekbar library: a bar between a minimum and a maximum
// with two thumbs, values in whole steps of 1. With a fixed gap the range always spans that gap, so
// dragging either thumb moves both. Reports each drag step and the range on release.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius = 12 * getResources().getDisplayMetrics().density;
    private float minValue = 0, maxValue = 100, fixGap = 0;
    private float selectedMin = 0, selectedMax = 100;
    private boolean draggingMax;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    /**
     * The library's own attributes in layout XML, such as min_value, max_value or fix_gap, are not
     * read in this stub, unlike the library, so the bar keeps 0 to 100 with no gap until the
     * setters and apply are called in code.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setFixGap(float fixGap) {
        this.fixGap = fixGap;
    }

    /** Puts the selection back inside the bounds set since, keeping the gap, and redraws. */
    public void apply() {
        place(selectedMin, fixGap > 0 ? selectedMin + fixGap : maxValue);
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private void place(float low, float high) {
        if (fixGap > 0) {
            selectedMin = Math.max(minValue, Math.min(low, maxValue - fixGap));
            selectedMax = Math.min(selectedMin + fixGap, maxValue);
        } else {
            selectedMin = Math.max(minValue, Math.min(low, maxValue));
            selectedMax = Math.max(selectedMin, Math.min(high, maxValue));
        }
        invalidate();
    }

    private float valueAt(float x) {
        float fraction = (x - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius);
        return Math.round(minValue + Math.max(0, Math.min(1, fraction)) * (maxValue - minValue));
    }

    private float xOf(float value) {
        float fraction = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0;
        return thumbRadius + fraction * (getWidth() - 2 * thumbRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            draggingMax = Math.abs(value - selectedMax) < Math.abs(value - selectedMin);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (fixGap > 0) {
            place(draggingMax ? value - fixGap : value, 0);
        } else if (draggingMax) {
            place(selectedMin, Math.max(value, selectedMin));
        } else {
            place(Math.min(value, selectedMax), selectedMax);
        }
        if (changeListener != null) {
            changeListener.valueChanged(selectedMin, selectedMax);
        }
        if (action == MotionEvent.ACTION_UP && finalValueListener != null) {
            finalValueListener.finalValue(selectedMin, selectedMax);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(xOf(selectedMax), y, thumbRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }
}
