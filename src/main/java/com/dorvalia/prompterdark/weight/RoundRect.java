/*
 * Fills the whole measured area with one rounded rectangle of a single colour. setColor and
 * setCorner store the new value and invalidate, so the view redraws with it. It defaults to opaque
 * white with the corner radius from a dimension resource.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorvalia.prompterdark.R;

public class RoundRect extends View {

    /**
     * Set from the measured size in onMeasure and used as the rectangle's bounds in onDraw.
     */
    private int mWidth;
    private int mHeight;

    private int defaultColor = 0xFFFFFFFF;
    private float defaultCorner = getResources().getDimension(R.dimen.x5);

    public RoundRect(Context context) {
        super(context);
    }

    public RoundRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color)
    {
        defaultColor = color;

        invalidate();
    }

    public void setCorner(float corner)
    {
        defaultCorner = corner;

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint is built on every draw from the current colour.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(defaultColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, mWidth, mHeight);
        // The same radius is used on both axes, so the corners are circular arcs.
        canvas.drawRoundRect(rectF, defaultCorner, defaultCorner, paint);
    }
}
