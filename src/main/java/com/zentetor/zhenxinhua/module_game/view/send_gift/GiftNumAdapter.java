/*
 * Binds each preset gift-amount row to a list item layout, showing the row's gift count beside its
 * name, for the list helper library's quick adapter.
 */
package com.zentetor.zhenxinhua.module_game.view.send_gift;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentetor.zhenxinhua.common_server.bean.GiftInfoBean;
import com.zentetor.zhenxinhua.module_game.R;

public class GiftNumAdapter extends BaseQuickAdapter<GiftInfoBean.DataBean.BeanListBean, BaseViewHolder> {

    public GiftNumAdapter() {
        super(R.layout.game_item_select_gift_num);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GiftInfoBean.DataBean.BeanListBean item) {
        // The gift count is an int, so it is turned into a string first; passing the int directly
        // would pick the overload that treats it as a string resource id.
        holder
                .setText(R.id.tv_num, String.valueOf(item.getGift_num()))
                .setText(R.id.tv_name, item.getName());
    }
}
