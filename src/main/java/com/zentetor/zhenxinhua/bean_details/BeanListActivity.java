/*
 * Screen at route /person/bean_list that shows the user's bean history in a pull-to-refresh list.
 * A refresh asks the view model for page 1, and load-more asks for the page index it is given.
 * Results come back through the view model's liveData and are handed to the RefreshRecyclerView. A
 * refused request posts an "error" event, which handleState uses to stop the refresh indicator.
 * initData uses refreshRecyclerView, which initRecyclerView sets, so the views have to be built
 * before data loading starts.
 */
package com.zentetor.zhenxinhua.bean_details;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.zentetor.zhenxinhua.common_server.bean.BeanDetailsBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityBeanListBinding;

@Route(path = "/person/bean_list")
public class BeanListActivity extends MyBaseVmActivity implements LoadMoreListener, RefreshRecyclerListener {

    /**
     * Set in initRecyclerView. handleState guards against null, while the other methods assume the
     * field is already set.
     */
    private RefreshRecyclerView<BeanDetailsBean.DataBean.ListBean, BeanDetailsAdapter> refreshRecyclerView;

    @Override
    protected BaseViewModel createViewModel() {
        return getBeanViewModel();
    }

    protected BeanDetailsViewModel getBeanViewModel() {
        return (BeanDetailsViewModel) obtainViewModel(BeanDetailsViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        ((BeanDetailsViewModel) getViewModel()).getLiveData().observe(this, new Observer<BeanDetailsBean.DataBean>() {
            @Override
            public void onChanged(@Nullable BeanDetailsBean.DataBean data) {
                // A null value is ignored, so the list keeps whatever it showed before.
                if (data != null) {
                    // Every page, the first and later ones alike, reaches the list through this
                    // same setList call.
                    refreshRecyclerView.setList(data.getList());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_bean_list;
    }

    @Override
    protected void initData() {
        refreshRecyclerView.setRefreshing();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The status bar is coloured white and switched to light mode so its icons stay visible
        // against it.
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtils.setLightMode(this);

        initToolbar();

        initRecyclerView();
    }

    // Push the toolbar below the status bar
    private void initToolbar() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((PersonActivityBeanListBinding) binding).toolbar.getLayoutParams();
        layoutParams.topMargin = DensityUtils.getStatusBarHeight(context);
        ((PersonActivityBeanListBinding) binding).toolbar.setLayoutParams(layoutParams);
    }

    @Override
    protected void initListener() {
        ((PersonActivityBeanListBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        // Both listeners are this activity, which forwards refresh and load-more to the view
        // model.
        refreshRecyclerView = (RefreshRecyclerView) findView(R.id.refresh_recycler_view);
        refreshRecyclerView.setOnRvRefreshListener(this);
        refreshRecyclerView.setOnRvLoadMore(this);

        BeanDetailsAdapter adapter = new BeanDetailsAdapter();

        // Adds a 1 dp light-grey divider between rows.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(DensityUtils.dp2px(this, 1.0F), Color.parseColor("#eeeeee"), 3);
        refreshRecyclerView.addItemDecoration(itemDecoration);

        refreshRecyclerView.setAdapter(adapter);

        // The layout manager is set on the inner RecyclerView directly, after the decoration and
        // adapter were attached through the wrapper.
        refreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * A pull-to-refresh always restarts from page 1.
     */
    @Override
    public void onRefresh() {
        ((BeanDetailsViewModel) getViewModel()).loadPage(1);
    }

    /**
     * pageIndex is forwarded unchanged, and the view model asks for 10 items per page.
     */
    @Override
    public void onLoadMore(int pageIndex) {
        ((BeanDetailsViewModel) getViewModel()).loadPage(pageIndex);
    }

    @Override
    protected void handleState(MessageEvent event) {
        // The base handling runs first. This switch only adds stopping the refresh indicator for
        // "error" events, which BeanDetailsViewModel posts when a request is refused.
        super.handleState(event);
        switch (event.getType()) {
            case "error":
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }
}
