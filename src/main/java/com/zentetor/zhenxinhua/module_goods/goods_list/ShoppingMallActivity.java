/*
 * Shows the goods catalogue as a two-column grid that pages its data from GoodsListViewModel.
 * Refresh and load-more events from the RefreshRecyclerView both go through loadPage, the view
 * model posts each page to its liveData, and the observer hands that page's list to the view. A
 * tap on an item that has an id opens PhotoFrameDetailsActivity, and the toolbar and bean-list
 * entry go to other screens by ARouter paths. An "error" state event stops the refresh indicator.
 */
package com.zentetor.zhenxinhua.module_goods.goods_list;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.RecyclerViewConfig;
import com.zentetor.zhenxinhua.common_server.bean.GoodsListBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.decoration.SpaceItemDecoration;
import com.zentetor.zhenxinhua.module_goods.R;
import com.zentetor.zhenxinhua.module_goods.databinding.ShoppingMallBinding;
import com.zentetor.zhenxinhua.module_goods.details.PhotoFrameDetailsActivity;

@Route(path = "/goods/shopping_mall")
public class ShoppingMallActivity extends MyBaseVmActivity implements BaseQuickAdapter.OnItemClickListener, LoadMoreListener, RefreshRecyclerListener {


    /**
     * Assigned in initView; the observer, the paging callbacks, handleState and onItemClick all
     * read it.
     */
    private RefreshRecyclerView<GoodsListBean.DataBean.ListBean, ShoppingMallAdapter> recyclerView;

    @Override
    protected BaseViewModel createViewModel() {
        return obtainViewModel();
    }

    /**
     * loadPage and observeViewModel cast getCurrentViewModel to GoodsListViewModel, which relies
     * on the view model being created here with this type.
     */
    protected GoodsListViewModel obtainViewModel() {
        return (GoodsListViewModel) obtainViewModel(GoodsListViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        ((GoodsListViewModel) getCurrentViewModel()).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                onDataChanged((GoodsListBean.DataBean) data);
            }

            // A page after a refresh replaces what is shown; a later page is appended to it. A
            // null page is ignored, so the list stays as it was.
            public void onDataChanged(@Nullable GoodsListBean.DataBean data) {
                if (data != null) {
                    recyclerView.setList(data.getList());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_shopping_mall;
    }

    /**
     * Starts the first load by triggering a refresh on the bound list; initView registers this
     * activity as the refresh listener, so its onRefresh requests page 1.
     */
    @Override
    protected void initData() {
        ((ShoppingMallBinding) binding).refreshRecyclerView.onRefresh();
    }


    @Override
    protected void initListener() {
        //返回
        ((ShoppingMallBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //兑换明细
        ((ShoppingMallBinding) binding).toolbar.setOnClickRightListener(new MyToolbar.OnClickRightListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/person/my_exchange").navigation();
            }
        });

        ((ShoppingMallBinding) binding).beanListEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/person/bean_list").navigation();
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = findViewById(R.id.refresh_recycler_view);
        //设置RecyclerView的layoutManager
        RecyclerViewConfig layoutConfig = new RecyclerViewConfig.Builder()
                .setLayoutManager(new GridLayoutManager(this, 2))
                .setHasFixedSize(true)
                .build();
        //设置RecyclerView的分隔线
        int space = DensityUtils.dp2px(this, 9.0F);
        // space is 9dp converted to pixels (27px at density 3.0) and is passed as both of the
        // first two spacing values, with 0 as the third.
        SpaceItemDecoration decoration = new SpaceItemDecoration(space, space, 0, SpaceItemDecoration.Orientation.VERTICAL, SpaceItemDecoration.Orientation.HORIZONTAL);
        recyclerView.addItemDecoration(decoration);
        // The activity handles refresh and load-more itself, and both end in loadPage.
        recyclerView.setOnRvRefreshListener(this);
        recyclerView.setOnRvLoadMore(this);
        //使用RecyclerView必须设置一个适配器
        ShoppingMallAdapter adapter = new ShoppingMallAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter, layoutConfig);
    }

    /**
     * The view model adds the stored user id and device info. The result does not come back as a
     * return value; it arrives later through liveData.
     */
    private void loadPage(int page) {
        ((GoodsListViewModel) getCurrentViewModel()).loadGoodsList(page);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore(int page) {
        // The list view supplies the page number, and it is forwarded unchanged.
        loadPage(page);
    }

    @Override
    protected void handleState(MessageEvent event) {
        super.handleState(event);
        // Only the "error" type gets extra handling here, after the base handling: the refresh
        // indicator is turned off so the list does not stay in its refreshing state.
        switch (event.getType()) {
            case "error":
                // recyclerView is assigned only in initView, so it is checked for null before use.
                if (null != recyclerView) {
                    recyclerView.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Navigation happens only when checkListItem accepts the position and the item's id is
        // neither null nor empty; otherwise the tap does nothing.
        if (recyclerView.checkListItem(position) && !TextUtils.isEmpty(recyclerView.getItem(position).getId())) {
            PhotoFrameDetailsActivity.start(this, recyclerView.getItem(position).getId());
        }


    }
}
