package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewNoScroll extends RecyclerView {

    public RecyclerViewNoScroll(Context context) {

        super(context);
    }

    public RecyclerViewNoScroll(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    // Measure with an effectively unbounded height so all items are laid out and the list itself never scrolls
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in its low 30 bits, so MAX_VALUE >> 2 is the largest size
        // that fits without running into the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
