/*
 * Posts the user and goods id to goods/exchange and forwards the reply to the caller's
 * ApiCallback, one callback for each reply.
 */
package com.zentetor.zhenxinhua.module_goods.goods_exchange;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：用豆子兑换商品
 */
public class ExchangeRepository extends BaseRepository {

    public void exchangeGoods(String userId, String goodsId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        post("goods/exchange", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onExchangeSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Only the message reaches onRefused; the error branch keeps its code for onError.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
