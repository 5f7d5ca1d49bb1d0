/*
 * Declares how an exchange reports back: success with the response data, a refusal message, or an
 * error code with its message.
 */
package com.zentetor.zhenxinhua.module_goods.goods_exchange;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：兑换商品的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onExchangeSuccess(DataNullBean.DataBean dataBean);

            void onRefused(String msg);

            void onError(int code, String errorMsg);
        }
    }
}
