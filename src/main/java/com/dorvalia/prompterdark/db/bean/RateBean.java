/*
 * Plain holder pairing a last-rate time, stored as a long, with an int click type; it carries no
 * greenDAO annotations.
 */
package com.dorvalia.prompterdark.db.bean;

/**
 * 评分记录数据类
 */
public class RateBean {
    private long lastRateTime;  // 上次评分时间
    private int clickType;

    public RateBean(long lastRateTime, int clickType) {
        this.lastRateTime = lastRateTime;
        this.clickType = clickType;
    }

    public long getLastRateTime() {
        return lastRateTime;
    }

    public void setLastRateTime(long lastRateTime) {
        this.lastRateTime = lastRateTime;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
