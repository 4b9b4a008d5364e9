package com.ido.news.splashlibrary.callback;

/**
 * Stand-in for the splash-ad library's callbacks.
 */
public interface SplashCallBack {
    void onFailed();

    void onShow();

    void onSuccess();

    void onSkip();

    void onClick();
}
