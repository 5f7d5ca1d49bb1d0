/*
 * Shows the details of one goods order. initData reads the "order_id" extra, shows loading and
 * asks the view model to fetch that order. The view model posts the result to LiveData that
 * observeViewModel watches, and each posted value goes to showOrderDetails, which fills the image
 * and text views. The orderId field is filled only from a loaded result, so the head-hanger button
 * does nothing until an order has been shown.
 */
package com.zentetor.zhenxinhua.module_goods.order_details;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.image.ImageLoader;
import com.zentetor.zhenxinhua.common_server.bean.OrderDetailsBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.module_goods.R;
import com.zentetor.zhenxinhua.module_goods.databinding.GoodsActivityOrderDetailsBinding;

@Route(path = "/goods/order_details")
public class OrderDetailsActivity extends MyBaseVmActivity<OrderDetailsViewModel, GoodsActivityOrderDetailsBinding> {

    /**
     * Holds the id of the last order shown, taken from the server result rather than from the
     * intent; it stays null until a non-null result arrives.
     */
    private String orderId;

    @Override
    protected OrderDetailsViewModel createViewModel() {
        return getOrderDetailsViewModel();
    }

    protected OrderDetailsViewModel getOrderDetailsViewModel() {
        return obtainViewModel(OrderDetailsViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        getCurrentViewModel().getResultData().observe(this, new Observer<OrderDetailsBean.DataBean>() {
            @Override
            public void onChanged(@Nullable OrderDetailsBean.DataBean dataBean) {
                handleOrderDetails(dataBean);
            }

            public void handleOrderDetails(@Nullable OrderDetailsBean.DataBean dataBean) {
                showOrderDetails(dataBean);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_order_details;
    }

    @Override
    protected void initData() {
        // With no intent, or with an absent or empty "order_id", no request is made and loading is
        // never shown, so the screen stays blank.
        if (getIntent() != null) {
            String orderId = getIntent().getStringExtra("order_id");
            if (!TextUtils.isEmpty(orderId)) {
                showLoading();
                getCurrentViewModel().loadOrderDetails(orderId);
            }
        }
    }

    @Override
    protected void initListener() {
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.btnHeadHanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded by the id stored in showOrderDetails, so a tap before a result has
                // loaded is ignored.
                if (!TextUtils.isEmpty(orderId)) {
                    ARouter.getInstance().build("/goods/head_hanger").navigation();
                }
            }
        });
    }

    private void showOrderDetails(OrderDetailsBean.DataBean dataBean) {
        // A null value leaves whatever is already on screen untouched.
        if (dataBean != null) {
            orderId = dataBean.getId();
            ImageLoader.getInstance().loadImage(this, binding.ivGoods, dataBean.getImg_url());
            binding.tvName.setText(dataBean.getName());
            // Each label comes from a string resource with one format slot, which is filled with
            // the matching field of the order.
            binding.tvNumber.setText(String.format(getString(R.string.goods_number_), dataBean.getNum()));
            binding.tvBean.setText(String.valueOf(dataBean.getBean()));
            binding.tvOrderNum.setText(String.format(getString(R.string.goods_order_num_), dataBean.getOrder_num()));
            binding.tvExchangeTime.setText(String.format(getString(R.string.goods_exchange_time_), dataBean.getTime()));
        }
    }
}
