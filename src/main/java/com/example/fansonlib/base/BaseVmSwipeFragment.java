/*
 * Abstract view-model fragment that takes on the swipe-refresh and load-more listener contracts,
 * leaving both callbacks to subclasses, and adds a loading flag and a page counter starting at 1.
 */
package com.example.fansonlib.base;

import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;

public abstract class BaseVmSwipeFragment<VM extends BaseViewModel, D extends ViewDataBinding, A extends BaseQuickAdapter> extends BaseVmFragment<VM, D> implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    private static final String TAG = BaseVmSwipeFragment.class.getSimpleName();

    protected boolean isLoading = false;
    protected int page = 1;
}
