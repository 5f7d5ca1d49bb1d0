/*
 * Outcomes of a gift-info lookup: gift data on success, a refusal message, or a failure with its
 * error code.
 */
package com.zentetor.zhenxinhua.module_game.online.gift_info;

import com.zentetor.zhenxinhua.common_server.bean.GiftInfoBean;

/**
 * 说明：礼物信息的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(GiftInfoBean.DataBean data);

            void onRefused(String error);

            void onFailure(int errCode, String errMsg);
        }
    }
}
