/*
 * Posts a wear request naming a user and a commodity and relays the server's answer to the wear
 * callback, with one callback method per Answer branch.
 */
package com.zentetor.zhenxinhua.module_goods.wear;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：佩戴头像框
 */
public class WearRepository extends BaseRepository {

    public void wearGoods(String userId, String commodityId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        // commodity_id carries the item to wear; it and user_id are added to the device-info map
        // from params.
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("commodity_id", commodityId);
        post("head_hanger/wear", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onDataLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Only the message survives a failure.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onResultError(code, msg);
            }
        });
    }
}
