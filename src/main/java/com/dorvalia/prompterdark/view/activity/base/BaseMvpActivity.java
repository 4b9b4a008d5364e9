/*
 * Wires an MVP pair into BaseActivity's lifecycle. createPresenter and createView supply the pair;
 * the presenter is attached to the view on create and detached on destroy.
 */
package com.dorvalia.prompterdark.view.activity.base;

import android.os.Bundle;

import com.dorvalia.prompterdark.mvp.presenter.BasePresenter;
import com.dorvalia.prompterdark.mvp.view.BaseView;

/**
 * 针对Mvp模式的Activity基类
 */
public abstract class BaseMvpActivity<P extends BasePresenter<V>, V extends BaseView> extends BaseActivity {
    private P presenter;
    private V view;

    /**
     * The presenter is created and attached before BaseActivity.onCreate, whose init() already
     * uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The null checks keep a pair that already exists. Attaching needs both, so a subclass
        // that returns null from either one skips attachView.
        if (presenter == null)
            presenter = createPresenter();
        if (view == null)
            view = createView();

        if (presenter != null && view != null)
            presenter.attachView(view);
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    protected abstract V createView();

    @Override
    protected void onDestroy() {
        // Detaches after super.onDestroy, so the presenter keeps its view through BaseActivity's
        // teardown.
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }
}
