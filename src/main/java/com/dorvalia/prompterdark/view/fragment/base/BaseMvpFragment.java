/*
 * Adds a presenter and a view object to the base fragment: both come from subclass factories in
 * onCreate, and the view is attached to the presenter only when both are non-null. The presenter
 * detaches in onDestroy, after the base class has unregistered from EventBus.
 */
package com.dorvalia.prompterdark.view.fragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorvalia.prompterdark.mvp.presenter.BasePresenter;
import com.dorvalia.prompterdark.mvp.view.BaseView;

/**
 * 针对Mvp模式Layout的Fragment基类
 */
public abstract class BaseMvpFragment<P extends BasePresenter<V>, V extends BaseView> extends BaseFragment {
    private P presenter;
    private V view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each factory runs only while its field is still null, so a repeated onCreate on the same
        // instance keeps the existing objects.
        if(presenter==null)
            presenter = createPresenter();
        if(view==null)
            view = createView();

        if(presenter!=null && view!=null)
            presenter.attachView(view);

    }

    protected abstract  P createPresenter();
    protected abstract  V createView();

    public P getPresenter() {
        return presenter;
    }

    public V getmView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null)
            presenter.detachView();
    }
}
