package com.zentetor.zhenxinhua.common_ui.refresh_recycler_view;

/**
 * 说明：RefreshRecyclerView 的刷新回调（下拉或 setRefreshing() 时）
 */
public interface RefreshRecyclerListener {

    void onRefresh();
}
