/*
 * Tells the list adapter's load-more footer which layout to inflate and which view id to show for
 * each of the three states.
 */
package com.zentetor.zhenxinhua.common_ui;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 说明：列表底部的加载状态：加载中、加载失败、没有更多
 */
public class LoadStateBottomView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // Each id returned below must exist inside this layout, or the footer cannot show that
        // state.
        return R.layout.ui_load_state_bottom;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.tv_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.tv_load_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.tv_load_end;
    }
}
