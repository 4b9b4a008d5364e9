/*
 * Floating window that hosts a ViewCountDown; when the countdown reaches its end, the window
 * removes itself and then calls IViewCountDown.onStop if a listener is set. create must run before
 * startCountDown because it assigns vCountDown.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;

import com.dorvalia.prompterdark.R;

public class ViewOutCountDown extends FloatBase {

    private ViewCountDown vCountDown;

    private IViewCountDown iViewCountDown;

    public void setiViewCountDown(IViewCountDown iViewCountDown) {
        this.iViewCountDown = iViewCountDown;
    }

    public ViewOutCountDown(Context context) {
        super(context);
    }

    @Override
    public FloatBase create() {
        super.create();
        mViewMode = WRAP_CONTENT_TOUCHABLE;
        inflate(R.layout.view_float_count_down);
        vCountDown = findView(R.id.vCountDown);
        vCountDown.setiCountDown(new ViewCountDown.ICountDown() {
            @Override
            public void stopCountDown() {
                remove();
                if (iViewCountDown != null) {
                    iViewCountDown.onStop();
                }
            }
        });
        return this;
    }

    /**
     * Delegates to the hosted view, which counts from the number it currently holds.
     */
    public void startCountDown() {
        vCountDown.startCountDown();
    }

    public interface IViewCountDown {
        void onStop();
    }
}
