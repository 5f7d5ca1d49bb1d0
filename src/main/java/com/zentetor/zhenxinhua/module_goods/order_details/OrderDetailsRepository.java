/*
 * Posts an order details request for one user's order and relays the result: success passes the
 * response's data section, failure its message, and error its code and message.
 */
package com.zentetor.zhenxinhua.module_goods.order_details;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.OrderDetailsBean;

import java.util.Map;

/**
 * 说明：兑换订单详情
 */
public class OrderDetailsRepository extends BaseRepository {

    public void getOrderDetails(String userId, String orderId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        // The user_id and order_id keys are layered onto the map that params derives from the
        // device info.
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("order_id", orderId);
        post("order/details", params, OrderDetailsBean.class, new Answer<OrderDetailsBean>() {
            @Override
            public void success(OrderDetailsBean bean) {
                callback.onDataLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is not forwarded.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onResultError(code, msg);
            }
        });
    }
}
