/*
 * Shows or hides the soft keyboard through InputMethodManager, either for a given EditText or
 * view, or for whichever view holds focus in an activity.
 */
package com.dorvalia.prompterdark.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * <pre>
 *     @desc    : 键盘工具类
 * </pre>
 */
public class KeyBoardUtil {

    /**
     * 弹开键盘
     *
     * @param editText 输入框view
     */
    public static void showInputTips(EditText editText) {
        // The field is made focusable and focused first, since showSoftInput acts only on the view
        // that has input focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 关闭键盘
     *
     * @param tokenPer
     */
    public static void hideKeyboard(View tokenPer) {
        InputMethodManager imm = (InputMethodManager) tokenPer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks which window's keyboard to close; flag 0 adds no extra
        // hide conditions.
        imm.hideSoftInputFromWindow(tokenPer.getWindowToken(), 0);
    }

    /**
     * 关闭键盘
     *
     * @param context
     */
    public static void hideKeyboard(Activity context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With nothing focused, a new View stands in; it is never attached to a window, so its
        // token is null.
        View v = context.getCurrentFocus(); // 取焦点
        if (v == null) {
            v = new View(context);
        }

        IBinder ib = v.getWindowToken();
        imm.hideSoftInputFromWindow(ib, 0);
    }
}
