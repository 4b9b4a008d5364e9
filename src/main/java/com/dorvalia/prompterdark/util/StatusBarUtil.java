/*
 * Status bar helpers: its height from the system dimension, a solid colour darkened by a black
 * overlay, and dark icons.
 */
package com.dorvalia.prompterdark.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the system has no such dimension.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设置状态栏颜色，alpha 为叠加的黑色透明度（0-255）
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // Translucent status must be off and system bar backgrounds drawn, or setStatusBarColor
        // has no effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Each channel is scaled by a = 1 - alpha/255: colour (200, 100, 50) with alpha 51 gives a
        // = 0.8 and (160, 80, 40); alpha 0 keeps the colour and 255 gives black.
        float a = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    /**
     * 状态栏深色图标，保留已有的界面标志
     */
    public static void setStatusBarLightMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightMode(Activity activity) {
        setStatusBarLightMode(activity);
    }
}
