/*
 * Adapter for the bean history list that fills each row of person_item_bean_list with the entry's
 * date, bean amount, description and remaining beans.
 */
package com.zentetor.zhenxinhua.bean_details;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentetor.zhenxinhua.common_server.bean.BeanDetailsBean;
import com.zentetor.zhenxinhua.module_person.R;

public class BeanDetailsAdapter extends BaseQuickAdapter<BeanDetailsBean.DataBean.ListBean, BaseViewHolder> {
    public BeanDetailsAdapter() {
        super(R.layout.person_item_bean_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeanDetailsBean.DataBean.ListBean item) {
        // Both integers are turned into strings first, because BaseViewHolder.setText with a bare
        // int would take it as a string resource id rather than as text.
        helper.setText(R.id.tv_date, item.getDate())
                .setText(R.id.tv_bean, Integer.toString(item.getBudget_bean()))
                .setText(R.id.tv_channel, item.getDesc())
                .setText(R.id.tv_curr_num, String.valueOf(item.getSurplus_bean()));
    }
}
