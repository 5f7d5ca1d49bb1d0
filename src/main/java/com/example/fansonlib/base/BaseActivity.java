/*
 * Hosts a data-binding layout and runs a fixed start-up order. onCreate inflates getLayoutId into
 * binding, then calls initView, initData and initListener, so all three hooks can use the views.
 * Fragments talk back through onCallback command codes, which pop the back stack, finish, or show
 * and hide a single loading dialog. The back key goes first to the fragment given to
 * setSelectedFragment, and falls to the default handling only when that fragment does not consume
 * it.
 */
package com.example.fansonlib.base;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import com.example.fansonlib.callback.FragmentRegistry;
import com.example.fansonlib.helper.backpress.BackPressHandler;
import com.example.fansonlib.view.LoadingDialog;

/*
 *  描述：Activity基类，布局由数据绑定加载，初始化交给实现类
 */
public abstract class BaseActivity<D extends ViewDataBinding> extends AppCompatActivity implements FragmentRegistry {

    protected D binding;

    protected Context context = this;

    /**
     * 当前选中的 Fragment，返回键先交给它
     */
    private BackPressHandler selectedFragment;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView both inflates and attaches the layout; binding stays null until this
        // line, so subclasses must not touch it earlier.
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

    public void startNewActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void setToolbarPrimaryColor() {
    }

    protected void setToolbarTitleColor(int color) {
        setTitleColor(color);
    }

    /**
     * Fragment 的命令：8000 标题栏返回、8001 返回、8002 显示加载、8003 隐藏加载
     */
    public void onCallback(Object... params) {
        // params[0] must be an Integer code; an empty array, null or another type throws here,
        // while unknown codes are ignored.
        switch ((int) params[0]) {
            case 8000:
            case 8001:
                // With fragments on the back stack, going back pops one of them; with none, the
                // activity closes.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                break;
            case 8002:
                showLoading();
                break;
            case 8003:
                hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Unchecked cast: the result's type is not checked here, so a wrong target type throws
     * ClassCastException where the caller uses the view.
     */
    public <T> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 同一时间只有一个加载弹窗；隐藏后下次显示新的一个
     */
    public void showLoading() {
        // Returns early while a dialog is already showing, and after state is saved, because
        // showing a dialog fragment at that point would throw.
        if (loadingDialog != null || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        loadingDialog = new LoadingDialog();
        TypedValue accent = new TypedValue();
        // The indicator takes the theme's accent colour; resolveAttribute with true follows
        // references, so accent.data holds the final colour value.
        getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, accent, true);
        loadingDialog.setIndicatorColor(accent.data);
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            // Dismissing with state loss allowed also works after onSaveInstanceState; clearing
            // the field lets the next showLoading create a fresh dialog.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment fragment) {
        this.selectedFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // A true return from the fragment means it handled the key, so the activity's default back
        // handling is skipped.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
