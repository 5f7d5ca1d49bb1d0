/*
 * Binds each goods list item to a grid cell: its image loaded by URL, its name and its bean count.
 */
package com.zentetor.zhenxinhua.module_goods.goods_list;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.zentetor.zhenxinhua.common_server.bean.GoodsListBean;
import com.zentetor.zhenxinhua.module_goods.R;

public class ShoppingMallAdapter extends BaseQuickAdapter<GoodsListBean.DataBean.ListBean, BaseViewHolder> {

    public ShoppingMallAdapter() {
        super(R.layout.goods_item_shopping_mall);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsListBean.DataBean.ListBean item) {
        // convert hands off to bindItem, which a subclass can override.
        bindItem(helper, item);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, GoodsListBean.DataBean.ListBean item) {
        ImageView iv_head_hanger = helper.getView(R.id.iv_head_hanger);
        ImageLoader.getInstance().displayImage(mContext, iv_head_hanger, item.getUrl());
        // The bean count goes through String.valueOf because an int passed to setText would be
        // taken as a string resource id.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_bean_num, String.valueOf(item.getBean()));
    }

}
