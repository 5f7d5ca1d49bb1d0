/*
 * ViewModel-backed activity base with the same start-up and callback handling as MyBaseActivity.
 * It injects the background library before the parent onCreate. For callback code 8002 it recolors
 * the toolbar title with lib_colorPrimary, and it forwards every code to the parent.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.base.BaseVmActivity;
import com.example.fansonlib.callback.FragmentCallback;
import com.noober.background.BackgroundLibrary;
import com.zentetor.zhenxinhua.lib_common.R;

public abstract class MyBaseVmActivity<VM extends BaseViewModel, D extends ViewDataBinding> extends BaseVmActivity<VM, D> implements FragmentCallback {

    private final static String LOG_TAG = MyBaseVmActivity.class.getSimpleName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public void setToolbarPrimaryColor() {
        setToolbarTitleColor(ContextCompat.getColor(this, R.color.lib_colorPrimary));
    }

    @Override
    public void onCallback(Object... params) {
        // params[0] must be an Integer. 8002 is also the code that MyBaseVmFragment.showLoading
        // sends, so showing loading in a fragment reaches this branch.
        switch ((int) params[0]) {
            case 8002:
                setToolbarPrimaryColor();   //切换toolbar的字体颜色
                break;
            default:
                break;
        }
        super.onCallback(params);
    }
}
