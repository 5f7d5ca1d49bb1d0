/*
 * Declares how a goods list page reports back: the loaded page, a refusal message, or an error
 * code with its message.
 */
package com.zentetor.zhenxinhua.module_goods.goods_list;

import com.zentetor.zhenxinhua.common_server.bean.GoodsListBean;

/**
 * 说明：商城商品列表的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onGoodsListLoaded(GoodsListBean.DataBean data);

            void onRefused(String msg);

            void onError(int code, String errorMsg);
        }
    }
}
