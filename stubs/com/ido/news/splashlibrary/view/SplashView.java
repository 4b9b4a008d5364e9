package com.ido.news.splashlibrary.view;

/**
 * Stand-in for the splash-ad library's view: there is never a splash ad, so show() leaves the
 * container empty and answers onFailed.
 */
public class SplashView {
    private final SplashViewBuilder builder;

    SplashView(SplashViewBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        if (builder.callBack != null) {
            builder.callBack.onFailed();
        }
    }
}
