package com.example.fansonlib.base;

/**
 * 说明：MVP 的 Presenter 基类，持有 View，页面销毁时 detachView 放开
 */
public abstract class BasePresenter<V> {

    protected V view;

    public void detachView() {
        view = null;
    }
}
