/*
 * Builds window parameters for an overlay drawn above other apps, either full screen or sized to
 * its content, and optionally letting touches pass through.
 */
package com.dorvalia.prompterdark.util;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 悬浮窗的窗口参数：显示在其他应用之上，以屏幕中心为原点
 */
public class FloatWindowParamManager {

    public static WindowManager.LayoutParams getFloatLayoutParam(boolean fullScreen, boolean touchable) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER;
        // Not focusable, so key input and the keyboard stay with the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (!touchable) {
            // With this flag every touch goes to the window below.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        params.width = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }
}
