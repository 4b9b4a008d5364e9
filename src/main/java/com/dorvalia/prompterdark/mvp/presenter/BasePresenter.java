/*
 * Holds one view reference at a time; a second attachView replaces the first, and callbacks that
 * may finish late must null-check getView().
 */
package com.dorvalia.prompterdark.mvp.presenter;

import com.dorvalia.prompterdark.mvp.view.BaseView;

/**
 * Presenter 基类：持有当前的 View，detach 之后 getView() 为 null
 */
public abstract class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
