/*
 * Shows short toasts from any caller. init stores the application context, and both the
 * one-argument showToast and a null context fall back to it, so init has to run first.
 */
package com.dorvalia.prompterdark.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        showToast(appContext, msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context != null ? context : appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
