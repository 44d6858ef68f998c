// Stand-in for the SimpleArcLoader library's SimpleArcLoader (com.leo.simplearcloader): a spinner arc.
package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator drawn as a three-quarter arc. It does not schedule its own frames: each draw
 * places the arc by the clock, so it turns whenever the view is redrawn.
 */
public class SimpleArcLoader extends View {

    private static final int ARC_COLOR = 0xFF1E88E5;
    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public SimpleArcLoader(Context context) {
        this(context, null);
    }

    public SimpleArcLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ARC_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(w, h);
        if (side <= 0) {
            return;
        }
        float stroke = Math.max(2f, side / 10f);
        arcPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (w - side) / 2f + stroke / 2f;
        float top = getPaddingTop() + (h - side) / 2f + stroke / 2f;
        bounds.set(left, top, left + side - stroke, top + side - stroke);
        float start = (SystemClock.uptimeMillis() / 3) % 360;
        canvas.drawArc(bounds, start, 270f, false, arcPaint);
    }
}
