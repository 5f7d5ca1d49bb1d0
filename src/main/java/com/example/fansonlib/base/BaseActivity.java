package com.example.fansonlib.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.example.fansonlib.callback.FragmentRegistry;
import com.example.fansonlib.helper.backpress.BackPressHandler;

/*
 *  描述：Activity基类，布局由数据绑定加载，初始化交给实现类
 */
public abstract class BaseActivity<D extends ViewDataBinding> extends AppCompatActivity implements FragmentRegistry {

    protected D binding;

    /**
     * 当前选中的 Fragment，返回键先交给它
     */
    private BackPressHandler selectedFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initView(savedInstanceState);
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public void setToolbarPrimaryColor() {
    }

    protected void setToolbarTitleColor(int color) {
        setTitleColor(color);
    }

    /**
     * Fragment 的命令：8000 标题栏返回、8001 返回
     */
    public void onCallback(Object... params) {
        switch ((int) params[0]) {
            case 8000:
            case 8001:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment fragment) {
        this.selectedFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
