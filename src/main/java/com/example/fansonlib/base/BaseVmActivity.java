/*
 * Adds ViewModel wiring to BaseActivity. The main model from createViewModel and any extra ones
 * from obtainViewModel are added as lifecycle observers, and their state events go to handleState.
 * handleState hides loading and sends errors and empty results to overridable hooks. The main
 * model exists before the layout is inflated, and the no-argument observeViewModel runs after
 * initView, initData and initListener. onDestroy removes every model as an observer and releases
 * the main one.
 */
package com.example.fansonlib.base;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.fansonlib.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

/*
 *  描述：使用一个ViewModel的Activity，且可以通过obtainViewModel(clz)获取更多的ViewModel
 */
public abstract class BaseVmActivity<VM extends BaseViewModel, D extends ViewDataBinding> extends BaseActivity<D> {

    protected VM viewModel;
    private List<BaseViewModel> viewModels;

    protected abstract VM createViewModel();

    /**
     * 子类在这里观察 ViewModel 的数据
     */
    protected void observeViewModel() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view models exist before the layout's initView/initData run.
        viewModel = createViewModel();
        // The contains check matters when createViewModel itself used obtainViewModel, which
        // already registered and observed that model; it prevents a second observer.
        if (viewModel != null && (viewModels == null || !viewModels.contains(viewModel))) {
            getLifecycle().addObserver(viewModel);
            observeViewModel(viewModel);
        }
        super.onCreate(savedInstanceState);
        // LiveData hands a value set during initData to an observer registered afterwards.
        observeViewModel();
    }

    protected VM getViewModel() {
        // An instance made here before onCreate is not registered or observed, and onCreate
        // replaces it with a new createViewModel result.
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    protected VM getCurrentViewModel() {
        return getViewModel();
    }

    /**
     * Returns at most one instance per exact class, from the ViewModelProvider scoped to this
     * activity.
     */
    protected <M extends BaseViewModel> M obtainViewModel(Class<M> clz) {
        if (viewModels == null) {
            viewModels = new ArrayList<>();
        }
        for (int i = 0; i < viewModels.size(); i++) {
            // Exact class match: an instance of a subclass of clz does not count, so asking by a
            // parent class gives a separate model.
            if (viewModels.get(i).getClass().equals(clz)) {
                return clz.cast(viewModels.get(i));
            }
        }
        // ViewModelProviders keeps the instance across configuration changes, so after a rotation
        // the same model is returned and observed by the new activity.
        M model = ViewModelProviders.of(this).get(clz);
        viewModels.add(model);
        getLifecycle().addObserver(model);
        observeViewModel(model);
        return model;
    }

    protected void observeViewModel(BaseViewModel viewModel) {
        // With this activity as owner, LiveData stops delivering and removes the observer once the
        // activity is destroyed.
        viewModel.state.observe(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent t) {
                handleState(t);
            }
        });
    }

    protected void handleState(@Nullable MessageEvent t) {
        // Events with a null or empty type are dropped, as are types other than the four below.
        if (t == null || TextUtils.isEmpty(t.getState())) {
            return;
        }
        switch (t.getState()) {
            // success and complete only hide the loading dialog; error also shows the message, and
            // empty also calls onEmpty.
            case "success":
            case "complete":
                hideLoading();
                break;
            case "error":
                hideLoading();
                showError(t.getMessage());
                break;
            case "empty":
                hideLoading();
                onEmpty();
                break;
            default:
                break;
        }
    }

    protected void showError(String tip) {
    }

    protected void onEmpty() {
    }

    @Override
    protected void onDestroy() {
        // Each model stops receiving lifecycle callbacks; release, which cancels tagged requests
        // and clears subscriptions, is called on the main model.
        super.onDestroy();
        if (viewModel != null) {
            getLifecycle().removeObserver(viewModel);
            viewModel.release();
        }
        if (viewModels != null) {
            for (int i = 0; i < viewModels.size(); i++) {
                getLifecycle().removeObserver(viewModels.get(i));
            }
            // Clearing and nulling the list means a later obtainViewModel starts from an empty
            // list.
            viewModels.clear();
            viewModels = null;
        }
    }
}
