/*
 * Base fragment that inflates a data-binding layout, hands the root view to subclass hooks and
 * runs subclass loading lazily. Creation runs createView inside onCreateView, then initView and
 * initData in onViewCreated. loadData runs once, when the view exists and the fragment has been
 * marked visible by either the hidden state or the user-visible hint. The host context serves both
 * as the callback that receives loading, hiding and back-press codes and as the registry told
 * which fragment started last.
 */
package com.example.fansonlib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fansonlib.callback.FragmentCallback;
import com.example.fansonlib.callback.FragmentRegistry;
import com.example.fansonlib.helper.backpress.BackPressHandler;

/*
 *  描述：Fragment处理基类，处理交给实现类初始化
 */
public abstract class BaseFragment<D extends ViewDataBinding> extends Fragment implements BackPressHandler {

    /**
     * Host activity set in onAttach and cleared in onDetach; it is null outside that window, so
     * openActivity must run while attached.
     */
    protected Activity activity;

    protected D binding;

    protected View rootView;

    /**
     * Never reset, so loadData runs at most once per fragment instance, even when its view is
     * destroyed and rebuilt.
     */
    protected boolean dataLoaded = false;
    protected boolean viewCreated = false;
    protected boolean started = false;
    /**
     * Starts false and is set only by onHiddenChanged, setUserVisibleHint and onDestroyView, so
     * onResume alone never triggers a load.
     */
    protected boolean userVisible = false;
    protected boolean resumed = false;

    public FragmentCallback callback;

    private FragmentRegistry registry;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setActivity(context);
        // Both casts throw ClassCastException unless the host implements FragmentCallback and
        // FragmentRegistry.
        callback = (FragmentCallback) context;
        registry = (FragmentRegistry) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        rootView = binding.getRoot();
        createView(rootView, inflater, container, savedInstanceState);
        // Set only after createView returns, so a visibility change during createView cannot start
        // loadData before the subclass has built its view.
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Each start records this fragment as the host's selected one, so the most recently
        // started fragment is the one registered.
        registry.setSelectedFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        dispatchLazyLoad();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these flags keeps dispatchLazyLoad from firing against a destroyed view;
        // dataLoaded is kept, so a rebuilt view does not load again.
        userVisible = false;
        viewCreated = false;
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        callback = null;
        registry = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown after it has resumed loads here, as no onResume follows.
        userVisible = !hidden;
        dispatchLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        dispatchLazyLoad();
    }

    /**
     * Example: a true hint arriving before onCreateView sets userVisible but finds viewCreated
     * false, so nothing happens; the later onResume finds both true and runs loadData; every call
     * after that sees dataLoaded true.
     */
    private void dispatchLazyLoad() {
        if (viewCreated && userVisible) {
            if (!dataLoaded) {
                dataLoaded = true;
                loadData();
            }
        }
    }

    protected void loadData(){}

    protected abstract int getLayoutId();

    protected abstract View createView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    protected void initData() {}

    protected void setActivity(Context context) {
        activity = (Activity) context;
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type fails with
     * ClassCastException at the assignment; rootView is null before onCreateView.
     */
    public <T> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    /**
     * Forwards a code to the host callback; does nothing after onDetach has cleared it.
     */
    public void showLoading() {
        if (callback != null) {
            callback.onCallback(8002);
        }
    }

    public void hideLoading() {
        if (callback != null) {
            callback.onCallback(8003);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reports the back press as handled whenever a fragment manager is attached, leaving the
        // actual navigation to the host's callback.
        if (null != getFragmentManager()) {
            callback.onCallback(8001);
            return true;
        } else {
            return false;
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * Starts the class with the attached activity as context; a null bundle means no extras.
     */
    public void openActivity(Class<?> clz, Bundle bundle) {
        Intent in = new Intent(activity, clz);
        if (bundle != null) {
            in.putExtras(bundle);
        }
        startActivity(in);
    }
}
