/*
 * Looks up the order details views by id on the root layout once, in the constructor, and exposes
 * them as final public fields.
 */
package com.zentetor.zhenxinhua.module_goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_goods.R;

/**
 * 说明：goods_activity_order_details 的绑定
 */
public class GoodsActivityOrderDetailsBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final ImageView ivGoods;
    public final TextView tvName;
    public final TextView tvNumber;
    public final TextView tvBean;
    public final TextView tvOrderNum;
    public final TextView tvExchangeTime;
    public final TextView btnHeadHanger;

    public GoodsActivityOrderDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null for an id the layout lacks, and the final field then stays
        // null.
        toolbar = root.findViewById(R.id.toolbar);
        ivGoods = root.findViewById(R.id.iv_goods);
        tvName = root.findViewById(R.id.tv_name);
        tvNumber = root.findViewById(R.id.tv_number);
        tvBean = root.findViewById(R.id.tv_bean);
        tvOrderNum = root.findViewById(R.id.tv_order_num);
        tvExchangeTime = root.findViewById(R.id.tv_exchange_time);
        btnHeadHanger = root.findViewById(R.id.btn_head_hanger);
    }
}
