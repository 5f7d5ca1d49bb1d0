/*
 * Fetches gift information for a user by posting the user id and device info to gift/info. The
 * answer is parsed as a gift-info bean and its data part is handed to onSuccess. A failure answer
 * calls onRefused with the message. An error answer calls onFailure with code and message.
 */
package com.zentetor.zhenxinhua.module_game.online.gift_info;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.GiftInfoBean;

import java.util.Map;

/**
 * 说明：礼物信息
 */
public class GiftInfoRepository extends BaseRepository {

    public void getGiftInfo(String userId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        post("gift/info", params, GiftInfoBean.class, new Answer<GiftInfoBean>() {
            @Override
            public void success(GiftInfoBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
