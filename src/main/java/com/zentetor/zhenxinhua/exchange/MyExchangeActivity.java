/*
 * Shows the current user's exchange records in a pull-to-refresh list that loads in pages. A
 * refresh asks MyExchangeViewModel for page 1, and a load-more asks for the page number the list
 * passes in. The ViewModel's LiveData then hands each result to the list. A refusal reaches this
 * screen as an "error" state event, which stops the spinner. Tapping a record opens the order
 * details route with that record's exchange id.
 */
package com.zentetor.zhenxinhua.exchange;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.zentetor.zhenxinhua.common_server.bean.MyExchangeBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityMyExchangeBinding;

@Route(path = "/person/my_exchange")
public class MyExchangeActivity extends MyBaseVmActivity implements BaseQuickAdapter.OnItemClickListener, LoadMoreListener, RefreshRecyclerListener {
    private RefreshRecyclerView<MyExchangeBean.DataBean.ListBean, MyExchangeAdapter> recyclerView;

    /**
     * Delegates to getExchangeViewModel() so a subclass can supply its own MyExchangeViewModel;
     * the casts further down assume the current ViewModel is one.
     */
    @Override
    protected BaseViewModel createViewModel() {
        return getExchangeViewModel();
    }

    protected MyExchangeViewModel getExchangeViewModel() {
        return (MyExchangeViewModel) obtainViewModel(MyExchangeViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        //监听 - 我的兑换次数明细
        ((MyExchangeViewModel) getCurrentViewModel()).getLiveData().observe(this, new Observer<MyExchangeBean.DataBean>() {
            @Override
            public void onChanged(@Nullable MyExchangeBean.DataBean dataBean) {
                // A null value carries no list, so the rows already shown are left as they are.
                if (dataBean != null) {
                    recyclerView.setList(dataBean.getList());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_my_exchange;
    }

    @Override
    protected void initData() {
        // Puts the list into its refreshing state as soon as data setup runs, so the first load
        // shows the spinner.
        recyclerView.setRefreshing();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initRecyclerView();
    }

    @Override
    protected void initListener() {
        //后退键 - 关闭当前页
        ((PersonActivityMyExchangeBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((PersonActivityMyExchangeBinding) binding).toolbar.setOnClickRightListener(new MyToolbar.OnClickRightListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        //我的兑换次数明细RecyclerView
        recyclerView = (RefreshRecyclerView) findView(R.id.refresh_recycler_view);
        // This activity is both the refresh and the load-more listener, so both gestures end in
        // loadExchanges, only with different page numbers.
        recyclerView.setOnRvRefreshListener(this);
        recyclerView.setOnRvLoadMore(this);

        //我的兑换次数明细Adapter
        MyExchangeAdapter adapter = new MyExchangeAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        //我的兑换次数明细LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The layout manager goes on the inner RecyclerView that RefreshRecyclerView exposes;
        // LinearLayoutManager lays the rows out in one vertical column.
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
    }

    /**
     * A refresh always starts again from page 1; later pages come only through onLoadMore.
     */
    @Override
    public void onRefresh() {
        ((MyExchangeViewModel) getCurrentViewModel()).loadExchanges(1);
    }

    /**
     * The page number is the one the list's load-more listener supplies.
     */
    @Override
    public void onLoadMore(int page) {
        ((MyExchangeViewModel) getCurrentViewModel()).loadExchanges(page);
    }

    @Override
    protected void handleState(MessageEvent event) {
        // The base class handles its own event types first; "error" is the only extra type handled
        // here.
        super.handleState(event);
        switch (event.getType()) {
            // MyExchangeViewModel posts this type when the server refuses. It stops the refresh
            // spinner so the list does not spin forever.
            case "error":
                // The null check keeps the handler from touching a list view that has not been
                // created yet.
                if (recyclerView != null)
                    recyclerView.setRefreshing(false);
                break;
        }
    }

    //我的兑换次数明细点击事件
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // checkListItem must accept the position before getItem reads it; a position it rejects
        // does nothing.
        if (recyclerView.checkListItem(position)) {
            ARouter.getInstance().build("/goods/order_details").withString("order_id", recyclerView.getItem(position).getExchange_id()).navigation();
        }
    }
}
