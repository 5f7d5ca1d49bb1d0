/*
 * Declares a single error callback carrying a code and a message.
 */
package com.zentetor.zhenxinhua.module_goods.goods_details;

/**
 * 说明：商品详情的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onError(int code, String errorMsg);
        }
    }
}
