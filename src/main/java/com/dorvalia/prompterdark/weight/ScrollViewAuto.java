/*
 * Scrolls a text page upward on its own by chaining delayed handler messages: each MSG_SCROLL step
 * scrolls to scrollTop, adds movePxPerTime pixels and reposts itself after scrollRate ms until
 * scrollTop passes the measured tvInfo height. At that end the chain either stops or, with looping
 * on, restarts from the top. onMeasure supplies the height the end test uses, and onOverScrolled
 * copies the framework-reported position into scrollTop and reports top and bottom to the
 * listener, so automatic steps and finger scrolling share one position.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.LogUtil;

public class ScrollViewAuto extends ScrollView {

    /**
     * Measured height of the tvInfo text, the end limit for automatic steps; it stays 0 until the
     * first measure pass.
     */
    private int vTextViewHeight;
    private int vRealHeight;
    private int vMeasureHeight;

    /**
     * 滚动监听
     */
    private ISmartScrollChangedListener mSmartScrollChangedListener;
    /**
     * 是否滚动到顶部了
     */
    private boolean scrolledToTop = true;
    /**
     * 是否滚动到底部了
     */
    private boolean scrolledToBottom = false;
    /**
     * 当前滚动了多少
     */
    private int scrollTop = 0;
    /**
     * 滚动延迟时间
     */
    private int delayTimeScroll;

    /**
     * 消息类型
     */
    private final int MSG_SCROLL = 10;
    private final int MSG_SCROLL_Loop = 11;
    private final int MSG_SCROLL_STOP = 12;

    private boolean scrollAble = true;
    private boolean autoToScroll = true;
    private boolean scrollLoop = false;

    /**
     * Delay in ms between steps, so a larger value is slower; with 2 px per step, a rate of 20
     * gives about 100 px per second.
     */
    private int scrollRate = AppConfig.getSetting().getSpeed();
    private int movePxPerTime = 2;//移动速率

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLL_STOP:
                    break;
                case MSG_SCROLL:
                    if (scrollAble && autoToScroll) {
                        // Scrolls before adding, so the first step after a stop or loop lands
                        // exactly on 0.
                        scrollTo(0, scrollTop);//已知scrollview的滚动距离
                        scrollTop += movePxPerTime;
                        // Drops any other pending step so that only one chain runs, even if
                        // startScroll posted one meanwhile.
                        mHandler.removeMessages(MSG_SCROLL);
                        // Stops, or with looping restarts from the top, once scrollTop passes the
                        // measured tvInfo height, not the scroll range; with a 1000px text and 2px
                        // steps that is about 501 steps.
                        if (vTextViewHeight >= scrollTop) {
                            mHandler.sendEmptyMessageDelayed(MSG_SCROLL, scrollRate);
                        } else {
                            if (scrollLoop) {
                                mHandler.sendEmptyMessageDelayed(MSG_SCROLL_Loop, delayTimeScroll);
                            } else {
                                stopScroll();
                            }
                            if (mSmartScrollChangedListener != null) {
                                mSmartScrollChangedListener.onScrolledToBottom();
                            }
                        }
                    }
                    break;
                case MSG_SCROLL_Loop:
                    // With looping the view rests at the end for delayTimeScroll twice, once
                    // before this message and once before the next step, and then jumps to the
                    // top; a delay of 3000 ms gives a 6 s pause.
                    scrollTop = 0;
                    // Turns steps back on so the restarted chain runs even if
                    // setAutoToScroll(false) was called during the pause.
                    autoToScroll = true;
                    mHandler.sendEmptyMessageDelayed(MSG_SCROLL, delayTimeScroll);
                    break;
            }
        }
    };

    public ScrollViewAuto(Context context) {
        this(context, null);
    }

    public ScrollViewAuto(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewAuto(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScrollViewAuto(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Requires a first child that contains a TextView with id tvInfo; reading heights after
     * super.onMeasure gives this pass's values.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        vRealHeight = child.getMeasuredHeight();
        vMeasureHeight = getMeasuredHeight();
        vTextViewHeight = ((TextView) child.findViewById(R.id.tvInfo)).getMeasuredHeight();
        LogUtil.d(AppConfig.APP_TAG + "ScrollView_Child_OnMeasure", " vHeight:" + vRealHeight);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    /**
     * clampedY is true when the scroll hit a limit: at scrollY 0 that is the top, elsewhere the
     * bottom. Copying scrollY into scrollTop lets the next automatic step continue from where a
     * drag or fling left the view.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollY == 0) {
            scrolledToTop = clampedY;
            scrolledToBottom = false;
        } else {
            scrolledToTop = false;
            scrolledToBottom = clampedY;
        }
        LogUtil.d(AppConfig.APP_TAG + "Scroll_Bottom", "scrollYaxis:" + scrollY);
        scrollTop = scrollY;
        notifyScrollChangedListeners();
    }

    /**
     * At the top, scrollTop is reset only when a listener is set. At the bottom the pending step
     * is dropped; without looping, scrolling stays off until startScroll, and with looping a
     * restart is posted after delayTimeScroll.
     */
    private void notifyScrollChangedListeners() {
        if (scrolledToTop) {
            if (mSmartScrollChangedListener != null) {
                mSmartScrollChangedListener.onScrolledToTop();
                scrollTop = 0;
            }
        } else if (scrolledToBottom) {
            mHandler.removeMessages(MSG_SCROLL);
            if (!scrollLoop) {
                scrollAble = false;
            }
            //滚动完了需要到顶部延迟测读取
            if (scrollLoop) {
                mHandler.sendEmptyMessageDelayed(MSG_SCROLL_Loop, delayTimeScroll);
            }
            if (mSmartScrollChangedListener != null) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
        }
    }

    /**
     * false makes pending steps do nothing and end the chain without reposting; the loop restart
     * turns it back on.
     */
    public void setAutoToScroll(boolean autoToScroll) {
        this.autoToScroll = autoToScroll;
    }


    public void setDelayTimeScroll(int delayTimeScroll) {
        this.delayTimeScroll = delayTimeScroll;
    }

    /**
     * Keeps scrollTop, so scrolling resumes from the last position; removing first keeps repeated
     * calls from running two chains at double speed. The first step waits delayTimeScroll.
     */
    public void startScroll() {
        scrollAble = true;
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, delayTimeScroll);
    }

    /**
     * Unlike pauseScroll, resets scrollTop so the next startScroll begins at the top.
     */
    public void stopScroll() {
        scrollTop = 0;
        scrollAble = false;
        mHandler.removeMessages(MSG_SCROLL);
    }

    public void pauseScroll() {
        scrollAble = false;
        mHandler.removeMessages(MSG_SCROLL);
    }

    public void setScrollRate(int scrollRate) {
        this.scrollRate = scrollRate;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public int getViewHeight() {
        return vMeasureHeight;
    }

    /**
     * 监听器，当滚动到顶部或者底部时会回调相应的接口函数
     */
    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}
