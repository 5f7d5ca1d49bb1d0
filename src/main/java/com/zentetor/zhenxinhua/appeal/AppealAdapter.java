/*
 * Binds appeal-type rows into the message_item_appeal_type layout, where convert only sets the
 * type text and the selection icon is swapped directly on already laid-out row views by selectItem
 * and deselectItem.
 */
package com.zentetor.zhenxinhua.appeal;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentetor.zhenxinhua.common_server.bean.AppealTypeBean;
import com.zentetor.zhenxinhua.module_message.R;

/**
 * 说明：申诉类型
 */
public class AppealAdapter extends BaseQuickAdapter<AppealTypeBean.DataBean.ListBean, BaseViewHolder> {

    public AppealAdapter() {
        super(R.layout.message_item_appeal_type);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppealTypeBean.DataBean.ListBean item) {
        bindTypeText(helper, item);
    }

    protected void bindTypeText(@NonNull BaseViewHolder helper, AppealTypeBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_type, item.getContent());
    }

    public void selectItem(RecyclerView rv, int position) {
        // When getViewByPosition finds no view for that position, nothing is changed.
        ImageView view = (ImageView) getViewByPosition(rv, position, R.id.iv_select);
        if (view != null) {
            view.setImageResource(R.mipmap.message_ic_select);
        }
    }

    public void deselectItem(RecyclerView rv, int position) {
        // Like selectItem, but sets the unselected icon.
        ImageView view = (ImageView) getViewByPosition(rv, position, R.id.iv_select);
        if (view != null) {
            view.setImageResource(R.mipmap.message_ic_no_select);
        }
    }
}
