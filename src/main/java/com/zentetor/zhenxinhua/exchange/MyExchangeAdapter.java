/*
 * Binds each exchange record to one row of person_item_my_exchange: its name, time, bean count and
 * a remote image. convert passes every row to bindItem, which a subclass can override to change
 * the binding.
 */
package com.zentetor.zhenxinhua.exchange;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.zentetor.zhenxinhua.common_server.bean.MyExchangeBean;
import com.zentetor.zhenxinhua.module_person.R;

public class MyExchangeAdapter extends BaseQuickAdapter<MyExchangeBean.DataBean.ListBean, BaseViewHolder> {
    public MyExchangeAdapter() {
        super(R.layout.person_item_my_exchange);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyExchangeBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, MyExchangeBean.DataBean.ListBean item) {
        // getBean() is an int, so it is turned into text before setText; the int overload of
        // setText takes a string resource id instead.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_num, Integer.toString(item.getBean()));

        ImageView imageView = helper.getView(R.id.img);
        ImageLoader.getInstance().loadImage(mContext, imageView, item.getImg_url());
    }
}
