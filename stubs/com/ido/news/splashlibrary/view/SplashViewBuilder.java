package com.ido.news.splashlibrary.view;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ido.news.splashlibrary.callback.SplashCallBack;

/**
 * Stand-in for the splash-ad library's builder: keeps the container and the callback, which the
 * stand-in SplashView answers.
 */
public class SplashViewBuilder {
    ViewGroup viewGroup;
    SplashCallBack callBack;

    public SplashViewBuilder(FragmentActivity activity) {
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    public SplashViewBuilder setIsShowIcon(boolean showIcon) {
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTtAppId(String id) {
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setIsFullShow(boolean fullShow) {
        return this;
    }

    public SplashViewBuilder setCallBack(SplashCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public SplashView creat() {
        return new SplashView(this);
    }
}
