/*
 * Plain holder for the teleprompter board and floating-window settings, stored together as one
 * JSON value in the app config. It sets no defaults of its own: a bean made with new holds 0 for
 * every number and false for showLine, so real values come from whoever fills it.
 */
package com.dorvalia.prompterdark.db.bean;

/**
 * 提词板与悬浮窗的配置，以 JSON 存在 AppConfig 中
 */
public class DocSettingBean {
    private int bgColor;//背景颜色
    private int textColor;//文字颜色
    /**
     * The units differ from delayScroll: a wait of 3 seconds is 3 here but 3000 there.
     */
    private int delayWindow;//悬浮窗延迟开始（秒）
    private int delayScroll;//滚动延迟（毫秒）
    /**
     * Kept as float, unlike the int ball position below, so fractional window positions are stored
     * as they are.
     */
    private float windowX;//悬浮窗位置
    private float windowY;
    private int windowWidth;//悬浮窗大小
    private int windowHeight;
    private int ballX;//悬浮球位置
    private int ballY;
    private float textSize;//文字大小
    /**
     * Because this is the pause between steps, a larger value scrolls slower: 20 gives 50 steps
     * per second, 50 gives 20.
     */
    private int speed;//滚动速度（每步间隔毫秒）
    private float windowTrans;//悬浮窗透明度
    /**
     * False is also what a new bean holds, so the line is hidden unless set.
     */
    private boolean showLine;//是否显示提示线

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getDelayWindow() {
        return delayWindow;
    }

    public void setDelayWindow(int delayWindow) {
        this.delayWindow = delayWindow;
    }

    public int getDelayScroll() {
        return delayScroll;
    }

    public void setDelayScroll(int delayScroll) {
        this.delayScroll = delayScroll;
    }

    public void setWindowX(float windowX) {
        this.windowX = windowX;
    }

    public float getWindowY() {
        return windowY;
    }

    public void setWindowY(float windowY) {
        this.windowY = windowY;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public int getBallX() {
        return ballX;
    }

    public void setBallX(int ballX) {
        this.ballX = ballX;
    }

    public int getBallY() {
        return ballY;
    }

    public void setBallY(int ballY) {
        this.ballY = ballY;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public float getWindowTrans() {
        return windowTrans;
    }

    public void setWindowTrans(float windowTrans) {
        this.windowTrans = windowTrans;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
