/*
 * Looks up the goods details views, the back and right icons, the goods image, its texts and the
 * exchange control, by id on the root once in the constructor.
 */
package com.zentetor.zhenxinhua.module_goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.zhenxinhua.module_goods.R;

/**
 * 说明：goods_activity_details 的绑定
 */
public class GoodsDetailsBinding extends LayoutBinding {

    public final ImageView ivBack;
    public final ImageView ivRight;
    public final ImageView ivGoods;
    public final TextView tvName;
    public final TextView tvBean;
    public final TextView tvTotalBean;
    public final TextView tvTerm;
    public final TextView tvIntroduce;
    public final TextView tvHeadHanger;
    public final TextView tvExchange;

    public GoodsDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // An id missing from the layout leaves its field null for good, since the fields are
        // final.
        ivBack = root.findViewById(R.id.iv_back);
        ivRight = root.findViewById(R.id.iv_right);
        ivGoods = root.findViewById(R.id.iv_goods);
        tvName = root.findViewById(R.id.tv_name);
        tvBean = root.findViewById(R.id.tv_bean);
        tvTotalBean = root.findViewById(R.id.tv_total_bean);
        tvTerm = root.findViewById(R.id.tv_term);
        tvIntroduce = root.findViewById(R.id.tv_introduce);
        tvHeadHanger = root.findViewById(R.id.tv_head_hanger);
        tvExchange = root.findViewById(R.id.tv_exchange);
    }
}
