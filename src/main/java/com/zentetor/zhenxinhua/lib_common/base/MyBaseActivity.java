/*
 * Base for data-bound activities. It injects the background library before the parent onCreate,
 * recolors the toolbar title when a fragment sends callback code 8002, and pins its resources'
 * font scale to 1.0 so text size ignores the system setting.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.example.fansonlib.base.BaseActivity;
import com.example.fansonlib.callback.FragmentCallback;
import com.noober.background.BackgroundLibrary;
import com.zentetor.zhenxinhua.lib_common.R;

/**
 * 说明 Activity基类
 */

public abstract class MyBaseActivity<D extends ViewDataBinding> extends BaseActivity<D> implements FragmentCallback {

    private static final String LOG_TAG = MyBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection happens before super.onCreate so it comes before everything the parent
        // onCreate does.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void setToolbarPrimaryColor() {
        setToolbarTitleColor(ContextCompat.getColor(this, R.color.lib_colorPrimary));
    }

    @Override
    public void onCallback(Object... params) {
        // params[0] must be an Integer: an empty array, a null or another type throws here, before
        // super.onCallback is reached. Every code, 8002 included, is forwarded to the parent.
        switch ((int) params[0]) {
            case 8002:
                setToolbarPrimaryColor();   //切换toolbar的字体颜色
                break;
            default:
                break;
        }
        super.onCallback(params);
    }

    @Override
    public Resources getResources(){
        final Resources newResources = super.getResources();
        // Changes the configuration in place on each call, so a scale of 1.15, for example,
        // becomes 1.0.
        if (newResources!=null&& newResources.getConfiguration().fontScale!=1.0f) {
            android.content.res.Configuration newConfig = newResources.getConfiguration();
            newConfig.fontScale = 1.0f;
            newResources.updateConfiguration(newConfig, newResources.getDisplayMetrics());
        }
        return newResources;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
