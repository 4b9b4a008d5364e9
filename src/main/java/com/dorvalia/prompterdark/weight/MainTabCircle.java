/*
 * Draws a white filled disc centred in the view and a light grey blurred glow around its edge. The
 * blur radius comes from a dimension resource and also shrinks the disc so the glow fits inside
 * the view's height. onMeasure builds the paints, so drawing depends on a measure pass having run
 * first.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvalia.prompterdark.R;

public class MainTabCircle extends View {
    /**
     * Blur radius in pixels; it is also subtracted from the height to size the disc.
     */
    private int RADIO_RADIUS = (int) getResources().getDimension(R.dimen.x15);
    private int RADIO_COLOR = Color.parseColor("#f2f2f2");
    private int BG_PAINT_COLOR = Color.parseColor("#ffffff");

    private Paint radioPaint;
    private Paint bgPaint;

    private Context context;

    public MainTabCircle(Context context) {
        super(context);


        this.context = context;
    }

    public MainTabCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The paints are rebuilt on every measure pass.
        radioPaint = new Paint();
        radioPaint.setAntiAlias(true);
        radioPaint.setStyle(Paint.Style.FILL);
        radioPaint.setStrokeWidth(RADIO_RADIUS);
        radioPaint.setColor(RADIO_COLOR);
        // OUTER blur paints only outside the shape's edge, which leaves the white disc visible
        // inside the glow.
        radioPaint.setMaskFilter(new BlurMaskFilter(RADIO_RADIUS, BlurMaskFilter.Blur.OUTER));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        radioPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(BG_PAINT_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius depends only on the height; for example a height of 100 and a blur of 15 give
        // (100 - 15) / 2 = 42 by integer division, so the disc stays inside the top and bottom
        // bounds even in a wide view.
        canvas.drawCircle(getWidth()/2, getHeight()/2, (getHeight()-RADIO_RADIUS)/2, bgPaint);
        canvas.drawCircle(getWidth()/2, getHeight()/2, (getHeight()-RADIO_RADIUS)/2, radioPaint);
    }
}
