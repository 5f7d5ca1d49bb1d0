/*
 * Callback contract for the order details request: the loaded order data, a refusal message, or an
 * error code with its message.
 */
package com.zentetor.zhenxinhua.module_goods.order_details;

import com.zentetor.zhenxinhua.common_server.bean.OrderDetailsBean;

/**
 * 说明：订单详情的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onDataLoaded(OrderDetailsBean.DataBean dataBean);

            void onRefused(String message);

            void onResultError(int errorCode, String errorMessage);
        }
    }
}
