/*
 * Builds view animations. One slides a settings panel up from below the screen, one slides it back
 * down and then detaches it from its parent, and one runs a keyframed scale-and-wobble effect. All
 * three start at once on the given view and return without waiting.
 */
package com.dorvalia.prompterdark.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.dorvalia.prompterdark.MyApplication;

public class AnimationUtil {

    /**
     * 弹出演示设置界面动画
     */
    public static void executeShowSettingAnimation(View view) {
        // Any running animation is cleared first, so a repeated call restarts the slide from the
        // bottom.
        view.clearAnimation();
        AnimationSet set = new AnimationSet(false);

        // The arguments are fromX, toX, fromY, toY: the view starts one full screen height below
        // its place and moves up to it over 400 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, MyApplication.getScreenHeight(), 0f);
        translateAnimation.setDuration(400);
        set.addAnimation(translateAnimation);
        // Fill-after keeps the final transform once the set ends.
        set.setFillAfter(true);

        view.startAnimation(set);
    }

    /**
     * 移除演示设置界面动画
     * @param parentView 父view
     * @param view 子view
     */
    public static void executeDismissSettingAnimation(final ViewGroup parentView, final View view) {

        view.clearAnimation();
        AnimationSet set = new AnimationSet(false);

        // This is the reverse of the show animation and runs faster, 300 ms: it moves from the
        // view's own place to one screen height below.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, MyApplication.getScreenHeight());
        translateAnimation.setDuration(300);
        set.addAnimation(translateAnimation);
        // Fill-after holds the view off screen until onAnimationEnd removes it, so it does not
        // flash back into place.
        set.setFillAfter(true);

        view.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is detached from parentView only after the slide-out ends. Until then
                // it stays in the layout.
                parentView.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 属性动画 - 控件抖动
     */
    public static void executeShakeByPropertyAnim(View view, float F1, float F2,
                                                  float angle, long duration) {
        // A null view is ignored, with no animator created.
        if (view == null) {
            return;
        }

        // The scale keyframes are fractions of the duration, with scale 1 at both ends, F1 at 0.25
        // and F2 held from 0.5 to 0.75. For example, with F1 = 0.9, F2 = 1.1 and 1000 ms, the view
        // shrinks to 0.9 by 250 ms, grows to 1.1 by 500 ms, holds until 750 ms, and returns to 1
        // at 1000 ms.
        PropertyValuesHolder KFscaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0.0f, 1.0f),
                Keyframe.ofFloat(0.25f, F1),
                Keyframe.ofFloat(0.5f, F2),
                Keyframe.ofFloat(0.75f, F2),
                Keyframe.ofFloat(1.0f, 1.0f)
        );

        // Y uses the same keyframes as X, so the scaling stays uniform.
        PropertyValuesHolder KFscaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0.0f, 1.0f),
                Keyframe.ofFloat(0.25f, F1),
                Keyframe.ofFloat(0.5f, F2),
                Keyframe.ofFloat(0.75f, F2),
                Keyframe.ofFloat(1.0f, 1.0f)
        );
        // The rotation flips between -angle and +angle every tenth of the duration and is 0 at
        // both ends. With angle 5 and 1000 ms, the view tilts to -5 degrees at 100 ms and +5 at
        // 200 ms, and so on, reaching -5 at 900 ms and then easing back to 0.
        Keyframe k0 = Keyframe.ofFloat(0.f, 0.f);
        Keyframe k1 = Keyframe.ofFloat(.1f, -angle);
        Keyframe k2 = Keyframe.ofFloat(.2f, angle);
        Keyframe k3 = Keyframe.ofFloat(.3f, -angle);
        Keyframe k4 = Keyframe.ofFloat(.4f, angle);
        Keyframe k5 = Keyframe.ofFloat(.5f, -angle);
        Keyframe k6 = Keyframe.ofFloat(.6f, angle);
        Keyframe k7 = Keyframe.ofFloat(.7f, -angle);
        Keyframe k8 = Keyframe.ofFloat(.8f, angle);
        Keyframe k9 = Keyframe.ofFloat(.9f, -angle);
        Keyframe k10 = Keyframe.ofFloat(1.f, 0);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10);

        // All three holders run in one animator, so scale and rotation share the duration and
        // finish together.
        ObjectAnimator mObjectAnimatorScale = ObjectAnimator.ofPropertyValuesHolder(view, KFscaleX, KFscaleY, pvhRotation);
        mObjectAnimatorScale.setDuration(duration);

        mObjectAnimatorScale.start();
    }
}
