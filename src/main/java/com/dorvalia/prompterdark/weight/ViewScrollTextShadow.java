/*
 * Paints a vertical gradient over its whole area, fading from transparent at the top to a solid
 * color from the middle down. setColor swaps the solid color and redraws. onMeasure records the
 * size and creates the paint, and onDraw builds the shader from that recorded size, so drawing
 * depends on a measure pass having run first.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorvalia.prompterdark.R;

public class ViewScrollTextShadow extends View {


    private int vWidth;
    private int vHeight;

    private Paint shadowPaint;
    /**
     * Starts with the bg_prompter1 resource color until setColor replaces it.
     */
    private int[] colors = new int[]{getResources().getColor(R.color.transparent),
            getResources().getColor(R.color.bg_prompter1),
            getResources().getColor(R.color.bg_prompter1)};

    public ViewScrollTextShadow(Context context) {
        super(context);
    }

    public ViewScrollTextShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stops 0, 0.5 and 1 place the colors along the height. With a height of 600, the
        // shade fades from transparent at y=0 to the color at y=300 and stays solid down to 600.
        LinearGradient gradient = new LinearGradient(0, 0, 0, vHeight,
                colors, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        shadowPaint.setShader(gradient);
        canvas.drawRect(0, 0, vWidth, vHeight, shadowPaint);

    }

    /**
     * The first entry stays transparent, so only the opaque half changes. invalidate() schedules
     * onDraw, which rebuilds the gradient.
     */
    public void setColor(int color){
        colors =  new int[]{getResources().getColor(R.color.transparent),
                color,
                color};
        invalidate();

    }
}
