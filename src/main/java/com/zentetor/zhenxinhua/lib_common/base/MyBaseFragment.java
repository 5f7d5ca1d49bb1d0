/*
 * Data-bound fragment base. It returns the inflated view unchanged and, once data is initialised,
 * wires the toolbar back button to send callback code 8000 to the host.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.fansonlib.base.BaseFragment;
import com.zentetor.zhenxinhua.lib_common.R;

public abstract class MyBaseFragment<D extends ViewDataBinding> extends BaseFragment<D> {


    @Override
    protected View createView(View view, LayoutInflater inflater,
                              @Nullable ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    protected ImageView toolbarBack;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        super.initData();
        // A subclass may assign toolbarBack itself before this runs; otherwise it is looked up by
        // id. A layout without that view leaves it null, and no listener is added.
        if (toolbarBack == null) {
            toolbarBack = (ImageView) findView(R.id.iv_toolbar_back);
        }
        if (toolbarBack!=null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 8000 is the code sent through the base class's callback when the back button
                    // is clicked.
                    MyBaseFragment.this.callback.onCallback(8000);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
