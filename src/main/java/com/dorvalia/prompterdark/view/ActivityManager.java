/*
 * Tracks the app's activities in a static stack and reports switches between foreground and
 * background to a single listener. The lifecycle callbacks handed out by
 * getActivityLifecycleCallbacks move each resumed activity to the top of the stack and remove
 * destroyed ones, so currentActivity is the most recently resumed. A counter raised in
 * onActivityStarted and lowered in onActivityStopped calls onFront when it goes from 0 to 1 and
 * onBack when it returns to 0. All state is static, and it only fills once those callbacks are
 * registered with the Application.
 */
package com.dorvalia.prompterdark.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Stack;

/**
 * Activity管理类
 */
public class ActivityManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static ActivityManager instance;
    private static OnAppStatusListener onAppStatusListener;
    private static final JActivityLifecycleCallbacks callbacks = new JActivityLifecycleCallbacks();
    /**
     * Counts activities that have started but not yet stopped; the transitions are only right if
     * the callbacks are registered before the first activity starts.
     */
    private static int activityStartCount = 0;       //activity计数器

    /**
     * 设置状态回调接口，返回activity生命周期回调
     */
    public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks(OnAppStatusListener mOnAppStatusListener) {
        // Replaces any earlier listener; every caller gets the same callbacks object, so only the
        // latest listener is notified.
        onAppStatusListener = mOnAppStatusListener;
        return callbacks;
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public static Activity currentActivity() {
        Activity activity = null;
        if (!activityStack.isEmpty())
            activity = activityStack.peek();
        return activity;
    }

    /**
     * 结束指定的Activity
     */
    public static void closeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public static void closeAllActivity() {
        // Repeatedly finishes the top activity until the stack is empty; closeActivity removes
        // each entry before finishing it, so the loop always moves forward and ends.
        do {
            Activity activity = currentActivity();
            if (null == activity)
                return;
            closeActivity(activity);
        } while (true);
    }

    /**
     * 结束指定类名的Activity
     */
    public static void closeActivityByName(final String className) {
        // Searches from the top down, so only the most recent activity with a matching class name
        // is closed; a null entry ends the search early.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (null == activity)
                return;
            if (TextUtils.equals(className, activity.getComponentName().getClassName())) {
                closeActivity(activity);
                return;
            }
        }
    }

    /**
     * 获取当前的Activity名称
     */
    public static String getCurrentActivityName() {
        Activity activity = currentActivity();
        return activity != null ? activity.getComponentName().getClassName() : "";
    }

    /**
     * 获取Activity列表
     */
    public static Stack<Activity> getActivityStack() {
        // Returns a copy, so changes made by callers do not touch the tracked stack.
        Stack<Activity> stack = new Stack<>();
        stack.addAll(activityStack);
        return stack;
    }

    /**
     * 实例化
     */
    public static ActivityManager getAppManager() {
        // Created lazily on the first call; the instance holds no state of its own, because the
        // stack it adds to is static.
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // add appends at the top, like push; a later resume moves the activity to the top again
        // rather than duplicating it.
        activityStack.add(activity);
    }

    /**
     * JActivityLifecycleCallbacks 应用生命周期
     */
    private static class JActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            //大于0，前台
            if (activityStartCount == 1) {
                // Only the change from 0 to 1 counts as coming to the front. Moving between
                // activities keeps the count above zero, because the next activity starts before
                // the previous one stops.
                if (onAppStatusListener != null) {
                    onAppStatusListener.onFront(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Removing before pushing moves an activity that is already tracked to the top instead
            // of adding a second entry.
            activityStack.remove(activity);
            activityStack.push(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            //等于0，后台
            if (activityStartCount == 0) {
                // Reaching zero means no activity is started, which is reported as the app going
                // to the background.
                if (onAppStatusListener != null) {
                    onAppStatusListener.onBack(activity);
                }
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }

    }

    /**
     * 前后台切换回调
     */
    public interface OnAppStatusListener {
        /**
         * 后台
         */
        void onBack(Activity activity);

        /**
         * 前台
         */
        void onFront(Activity activity);
    }
}
