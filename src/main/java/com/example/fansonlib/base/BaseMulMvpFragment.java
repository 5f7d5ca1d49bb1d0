/*
 * Extends the base fragment with two presenters, made by subclass factories when the view is
 * created and detached when it is destroyed.
 */
package com.example.fansonlib.base;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/*
 *  描述：使用两个Mvp基类
 */
public abstract class BaseMulMvpFragment<P1 extends BasePresenter, P2 extends BasePresenter, D extends ViewDataBinding> extends BaseFragment<D> {

    protected P1 firstPresenter;
    protected P2 secondPresenter;

    protected abstract P1 createFirstPresenter();
    protected abstract P2 createSecondPresenter();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Presenters are built before super.onViewCreated so initView and initData can already use
        // them; a new pair is made for each new view.
        firstPresenter = createFirstPresenter();
        secondPresenter = createSecondPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guards allow for a factory that returned null.
        if (firstPresenter != null) {
            firstPresenter.detachView();
        }
        if (secondPresenter != null) {
            secondPresenter.detachView();
        }
    }
}
