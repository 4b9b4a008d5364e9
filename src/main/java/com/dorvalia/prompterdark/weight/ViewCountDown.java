/*
 * Shows a number that counts down once per second with a fade-and-shrink animation, then reports
 * the end to an ICountDown listener. Message 1 is a tick that shows and decrements the count and
 * reposts itself after 1000 ms; message 0 is the finish signal. With a count of 3 the view shows
 * 3, 2 and 1 at 0, 1 and 2 s, and at 3 s the listener's stopCountDown runs.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.R;

public class ViewCountDown extends FrameLayout {

    private Context context;
    private TextView tvNum;
    private ICountDown iCountDown;
    /**
     * Number shown first; set it with setCountDownNo before startCountDown.
     */
    private int countDownNo = AppConfig.FLOAT_WINDOW_DELAY_DEFAULT;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (iCountDown != null) {
                        iCountDown.stopCountDown();
                    }
                    break;
                case 1:
                    // Zero ends the run without being shown, so the last visible number is 1.
                    if (countDownNo == 0) {
                        handler.sendEmptyMessage(0);
                        handler.removeMessages(1);
                    } else {
                        excuteAnimation(tvNum);
                        tvNum.setText("" + countDownNo);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    countDownNo--;
                    break;
            }
        }
    };

    public ViewCountDown(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setiCountDown(ICountDown iCountDown) {
        this.iCountDown = iCountDown;
    }

    public void setCountDownNo(int countDownNo) {
        this.countDownNo = countDownNo;
    }

    /**
     * Inflates view_count_down into this layout and gives the round background a transparent
     * colour at the default alpha.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_count_down, this, true);
        RoundRect vRound = view.findViewById(R.id.vRound);
        tvNum = view.findViewById(R.id.tvNum);
        vRound.setColor(getResources().getColor(R.color.transparent));
        vRound.setAlpha(AppConfig.TRANS_DEFAULT);
    }

    /**
     * Each number fades in and shrinks from 2.5 times its size to normal around its centre over
     * 900 ms, just inside the 1000 ms tick; fill-after holds the final state until the next tick.
     */
    private void excuteAnimation(View v) {
        AnimationSet mSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(900);
        mSet.addAnimation(alphaAnimation);
        float midX = 0.5f;
        float midY = 0.5f;
        float sx = 2.5f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(sx, 1f, sx, 1f, Animation.RELATIVE_TO_SELF, midX, Animation.RELATIVE_TO_SELF, midY);
        mSet.addAnimation(scaleAnimation);
        scaleAnimation.setDuration(900);
        mSet.setFillAfter(true);
        v.startAnimation(mSet);
    }

    public void startCountDown(){
        handler.sendEmptyMessage(1);
    }

    public interface ICountDown {
        void stopCountDown();
    }
}
