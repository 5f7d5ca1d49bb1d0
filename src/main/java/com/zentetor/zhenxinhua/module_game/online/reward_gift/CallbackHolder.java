/*
 * Outcomes of sending a gift: reward data on success, a refusal message, or a failure with its
 * error code.
 */
package com.zentetor.zhenxinhua.module_game.online.reward_gift;

import com.zentetor.zhenxinhua.common_server.bean.RewardGiftBean;

/**
 * 说明：打赏礼物的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(RewardGiftBean.DataBean data);

            void onRefused(String error);

            void onFailure(int errCode, String errMsg);
        }
    }
}
