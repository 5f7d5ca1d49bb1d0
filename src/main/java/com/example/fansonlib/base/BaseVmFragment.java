/*
 * Binds one main view model, plus extra ones looked up by class, to the fragment's lifecycle and
 * reacts to the state events they publish. createView makes the main model and subscribes to it
 * before initContent runs. obtainViewModel caches extra models per class. observeViewModel routes
 * each state event to handleState, which hides loading and calls the error or empty hooks.
 * onDestroy unregisters every model.
 */
package com.example.fansonlib.base;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fansonlib.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

/*
 *  描述：使用一个ViewModel，且可以通过obtainViewModel(clz)获取更多的ViewModel
 */
public abstract class BaseVmFragment<VM extends BaseViewModel, D extends ViewDataBinding> extends BaseFragment<D> {

    protected VM viewModel;
    /**
     * Extra models from obtainViewModel, one per exact class; null until the first call and again
     * after onDestroy.
     */
    private List<BaseViewModel> viewModels;

    protected abstract VM createViewModel();

    protected abstract void initContent();

    @Override
    protected View createView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = createViewModel();
        // Skips registering when the main model is already among the extra ones, so it isn't
        // observed twice.
        if (viewModels == null || !viewModels.contains(viewModel)) {
            getLifecycle().addObserver(viewModel);
            observeViewModel(viewModel);
        }
        initContent();
        return rootView;
    }

    protected VM getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    /**
     * Matches by exact class via equals, so a subclass of clz is not reused; the result is typed
     * as BaseViewModel and needs a cast by the caller.
     */
    protected <M extends BaseViewModel> BaseViewModel obtainViewModel(Class<M> clz) {
        if (viewModels == null) {
            viewModels = new ArrayList<>();
        }
        for (int i = 0; i < viewModels.size(); i++) {
            if (viewModels.get(i).getClass().equals(clz)) {
                return viewModels.get(i);
            }
        }
        // Scoped to this fragment by ViewModelProviders, so the same instance comes back across
        // configuration changes.
        BaseViewModel baseViewModel = ViewModelProviders.of(this).get(clz);
        viewModels.add(baseViewModel);
        getLifecycle().addObserver(baseViewModel);
        observeViewModel(baseViewModel);
        return baseViewModel;
    }

    protected void observeViewModel(BaseViewModel viewModel) {
        if (viewModel != null) {
            viewModel.state.observe(this, new Observer<MessageEvent>() {
                @Override
                public void onChanged(@Nullable MessageEvent t) {
                    handleState(t);
                }
            });
        }
    }

    /**
     * Null or empty states are ignored, as are strings other than the four handled ones; every
     * handled state hides loading first.
     */
    protected void handleState(@Nullable MessageEvent t) {
        if (null != t) {
            if (TextUtils.isEmpty(t.getState())){
                return;
            }
            switch (t.getState()) {
                case "success":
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
                case "complete":
                    hideLoading();
                    break;
            }
        }
    }

    protected void showError(String tip) {

    }

    protected void onEmpty() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the main model gets release(); the extra ones are just removed as observers.
        if (viewModel != null) {
            getLifecycle().removeObserver(viewModel);
            viewModel.release();
        }
        if (viewModels != null) {
            for (int i = 0; i < viewModels.size(); i++) {
                getLifecycle().removeObserver(viewModels.get(i));
            }
            viewModels.clear();
            viewModels = null;
        }
    }
}
