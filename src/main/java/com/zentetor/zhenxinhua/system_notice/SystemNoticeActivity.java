/*
 * Screen that lists system notices in a pull-to-refresh, load-more list backed by
 * SystemNoticeViewModel. Refresh and retry request page 1, and load-more passes on the page the
 * list asks for. Each result arrives through the ViewModel's LiveData and is handed to the list.
 * An "error" event stops the refresh indicator. Tappable phrases in a notice lead, through the
 * adapter's listener, to support, appeal or web-page screens.
 */
package com.zentetor.zhenxinhua.system_notice;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.RetryListener;
import com.zentetor.zhenxinhua.common_server.bean.SystemNoticeBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.module_message.R;
import com.zentetor.zhenxinhua.module_message.databinding.SystemNoticeBinding;

/**
 * <pre>
 * desc   : 系统通知
 * </pre>
 */
@Route(path = "/system/notice")
public class SystemNoticeActivity extends MyBaseVmActivity implements LoadMoreListener,
        RetryListener, RefreshRecyclerListener {

    /**
     * Typed by the row bean and the adapter; assigned in initView, so it is null before that
     * point.
     */
    private RefreshRecyclerView<SystemNoticeBean.DataBean.ListBean, SystemNoticeAdapter> refreshRecyclerView;

    @Override
    protected BaseViewModel createViewModel() {
        return obtainViewModel();
    }

    /**
     * ViewModelProviders scopes the instance to this activity, so the same ViewModel survives
     * configuration changes.
     */
    protected SystemNoticeViewModel obtainViewModel() {
        return ViewModelProviders.of(this).get(SystemNoticeViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        ((SystemNoticeViewModel) getViewModel()).getData().observe(this, new Observer<SystemNoticeBean.DataBean>() {
            @Override
            public void onChanged(@Nullable SystemNoticeBean.DataBean result) {
                renderNotices(result);
            }

            // A null result is ignored, which leaves the current list unchanged.
            public void renderNotices(@Nullable SystemNoticeBean.DataBean result) {
                if (result != null) {
                    refreshRecyclerView.setList(result.getList());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_activity_system_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The status bar is made translucent, so content draws under it, and the toolbar is then
        // moved down by the status bar height.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtils.setStatusBarTranslucent(this);

        adjustToolbarMargin();

        // Must be looked up before setupRecyclerView, which configures this view.
        refreshRecyclerView = findViewById(R.id.refresh_recycler_view);
        setupRecyclerView();
    }

    /**
     * 调整ToolBar的上外边距
     */
    private void adjustToolbarMargin() {
        // Assumes the toolbar's parent is a LinearLayout; the cast fails with any other parent.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((SystemNoticeBinding) binding).toolbar.getLayoutParams();
        int height = DensityUtils.getStatusBarHeight(context);
        lp.topMargin = height;
        ((SystemNoticeBinding) binding).toolbar.setLayoutParams(lp);
    }

    @Override
    protected void initData() {
        // Puts the list into its refreshing state on start; data arrives through the LiveData
        // observed in observeViewModel.
        refreshRecyclerView.setRefreshing();
    }

    @Override
    protected void initListener() {
        ((SystemNoticeBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupRecyclerView() {
        SystemNoticeAdapter adapter = new SystemNoticeAdapter();
        adapter.setListener(new SystemNoticeAdapter.ItemActionListener() {
            @Override
            public void onCcsClick() {
                // 联系客服
                ARouter.getInstance().build("/person/about_us").navigation();
            }

            @Override
            public void onAppealClick() {
                // 封号申诉
                ARouter.getInstance().build("/message/prohibition").navigation();
            }

            @Override
            public void onSelfDisciplineClick() {
                // 自律公约
                ARouter.getInstance().build("/common/web_view")
                        .withString("title", getString(R.string.message_self_discipline))
                        .withString("link", "http://app-host.example/app/autonomy")
                        .navigation();
            }
        });
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRvLoadMore(this);
        refreshRecyclerView.setOnRvRefreshListener(this);
        // Turns on the retry view, whose taps reach onRetry and reload page 1.
        refreshRecyclerView.getRecyclerView().setRetryLoadViewEnable(true);
        refreshRecyclerView.getRecyclerView().setRetryListener(this);
        // The empty-state text view is part of the list's no-data view.
        TextView tvEmpty = refreshRecyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(R.string.message_no_notice));
    }

    @Override
    public void onLoadMore(int page) {
        // The page number comes from the list view and is passed on unchanged.
        requestNotices(page);
    }

    @Override
    public void onRetry() {
        // Retry and refresh both start again from page 1.
        requestNotices(1);
    }

    @Override
    public void onRefresh() {
        requestNotices(1);
    }

    private void requestNotices(int page) {
        ((SystemNoticeViewModel) getViewModel()).loadNotices(page);
    }

    @Override
    protected void handleState(MessageEvent event) {
        super.handleState(event);
        switch (event.getType()) {
            // 网络请求出错
            case "error":
                // Guarded because an error event can arrive before initView has bound the list.
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }
}
