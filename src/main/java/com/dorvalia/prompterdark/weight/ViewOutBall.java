/*
 * Floating ball window that the user can drag around the screen and tap to bring back other
 * floating windows. create inflates the ball and installs a touch listener that moves the window
 * and a click listener that shows every window passed to setWindow and then removes the ball. show
 * restores the saved position and remove stores it, so the ball reappears where it was left; both
 * send analytics events.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocSettingBean;
import com.dorvalia.prompterdark.util.LogUtil;
import com.dorvalia.prompterdark.util.UMUtil;

public class ViewOutBall extends FloatBase {

    private ImageView ivBall;

    /**
     * Windows to show when the ball is tapped; null until setWindow is called, which the click
     * handler checks.
     */
    private FloatBase[] hideFloat;

    public void setWindow(FloatBase... more) {
        this.hideFloat = more;
    }

    public ViewOutBall(Context context) {
        super(context);
    }

    @Override
    public ViewOutBall create() {
        super.create();
        mViewMode = WRAP_CONTENT_TOUCHABLE;
        inflate(R.layout.view_float_ball);
        ivBall = findView(R.id.ivBall);
        ivBall.setOnTouchListener(new View.OnTouchListener() {
            private float mLastX;
            private float mLastY;
            private float mDownX;
            private float mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getRawX();
                float y = event.getRawY();
                switch (event.getAction()) {
                    // Down stores the start point for the tap test and the last point for per-move
                    // deltas.
                    case MotionEvent.ACTION_DOWN:
                        mDownX = x;
                        mDownY = y;
                        mLastX = x;
                        mLastY = y;
                        LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_BALL_DOWN", "mLayoutParams.x" + mLayoutParams.x + " mLayoutParams.y" + mLayoutParams.y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates are used because the view moves along with its
                        // window; each move adds only the change since the previous event, so
                        // going from x 300 to 306 moves the window 6 px right.
                        final float offsetX = x - mLastX;
                        final float offsetY = y - mLastY;
                        mLayoutParams.x = (int) (mLayoutParams.x + offsetX);
                        mLayoutParams.y = (int) (mLayoutParams.y + offsetY);
                        mWindowManager.updateViewLayout(mInflate, mLayoutParams);
                        mLastX = x;
                        mLastY = y;
                        LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_BALL_MOVE", "mLayoutParams.x " + mLayoutParams.x + " mLayoutParams.y" + mLayoutParams.y);
                        break;

                    case MotionEvent.ACTION_UP:
                        LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_BALL_UP", "mLayoutParams.x" + mLayoutParams.x + " mLayoutParams.y" + mLayoutParams.y);
                        // A drag past the touch slop ends as a cancel, so only a tap clicks.
                        if (Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                            // Example: a finger that ends 3 px right and 4 px down of its start
                            // travelled 5 px, which under a slop of 8 px keeps the tap. The event
                            // is changed in place, so the view's own touch handling sees a cancel
                            // and skips the click.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the click listener still fire after a tap.
                return false;
            }
        });
        ivBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows each window passed to setWindow, then removes the ball, which also saves
                // its position.
                if (hideFloat != null) {
                    for (int i = 0; i < hideFloat.length; i++) {
                        hideFloat[i].show();
                    }
                }
                remove();
            }
        });
        return this;
    }

    @Override
    public synchronized void show() {
        // The saved position is applied after super.show adds the view, because updateViewLayout
        // needs the view attached to the window manager.
        super.show();
        mLayoutParams.x = AppConfig.getSetting().getBallX();
        mLayoutParams.y = AppConfig.getSetting().getBallY();
        mWindowManager.updateViewLayout(mInflate, mLayoutParams);
        UMUtil.getInstance(mContext).pageAction("XFC_XFQ", "悬浮球页");
    }

    @Override
    public void remove() {
        // Saves the current window position into the settings so the next show restores it.
        super.remove();
        DocSettingBean docSettingBean = AppConfig.getSetting();
        docSettingBean.setBallX(mLayoutParams.x);
        docSettingBean.setBallY(mLayoutParams.y);
        AppConfig.setSetting(docSettingBean);
        UMUtil.getInstance(mContext).functionAction("XFC_XFQ", "悬浮球页_点击");
    }


}
