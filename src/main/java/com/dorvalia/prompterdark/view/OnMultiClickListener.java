/*
 * Drops clicks that arrive within getDelayTime() milliseconds of the last accepted one and passes
 * the rest to onMultiClick.
 */
package com.dorvalia.prompterdark.view;

import android.view.View;

/**
 * 防止多次点击
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    /**
     * 两次点击按钮之间的点击间隔时间 单位毫秒 默认：300ms
     */
    private static final int MIN_CLICK_DELAY_TIME = 300;

    /**
     * 最后一次点击的时间
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // 判断时间
        if (currentTime - lastClickTime >= getDelayTime()) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    /**
     * 两次点击间隔不能少于getDelayTime()毫秒
     *
     * @return 延迟时间
     */
    protected int getDelayTime() {
        return MIN_CLICK_DELAY_TIME;
    }

    /**
     * 防多次点击事件
     */
    public abstract void onMultiClick(View v);

}
