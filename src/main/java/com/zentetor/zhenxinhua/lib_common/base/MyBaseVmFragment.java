/*
 * ViewModel-backed fragment base that talks to its host through callback codes: 8000 when the
 * toolbar back button is clicked, 8002 from showLoading and 8003 from hideLoading. It implements
 * BackPressManager.BackPressHandler, and createView returns the base class's rootView.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.base.BaseVmFragment;
import com.example.fansonlib.manager.BackPressManager;
import com.zentetor.zhenxinhua.lib_common.R;

public abstract class MyBaseVmFragment<VM extends BaseViewModel, D extends ViewDataBinding> extends BaseVmFragment<VM, D> implements BackPressManager.BackPressHandler {

    @Override
    protected View createView(View view, LayoutInflater inflater,
                              @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The parent's return value is ignored, and the rootView field is returned instead of the
        // view passed in.
        super.createView(view, inflater, container, savedInstanceState);
        return rootView;
    }


    /**
     * toolbar的返回按钮
     */
    protected ImageView toolbarBack;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        super.initData();
        // As in MyBaseFragment, a toolbarBack already set by a subclass is kept; otherwise it is
        // looked up by id. Without that view, no listener is added.
        if (toolbarBack == null) {
            toolbarBack = (ImageView) findView(R.id.iv_toolbar_back);
        }
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyBaseVmFragment.this.callback.onCallback(8000);
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {
        // Nothing is sent while callback is null. Code 8002 is the one MyBaseActivity and
        // MyBaseVmActivity handle by recoloring the toolbar title.
        if (callback != null) {
            callback.onCallback(8002);
        }
    }

    /**
     * 隐藏loading
     */
    @Override
    public void hideLoading() {
        // Neither activity base handles 8003 in its switch, so it passes straight to their parent
        // onCallback.
        if (callback != null) {
            callback.onCallback(8003);
        }
    }


}
