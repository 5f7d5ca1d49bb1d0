/*
 * Declares the three ways a vote-kick request reports back: success with the response data, a
 * refusal message, or an error code with its message.
 */
package com.zentetor.zhenxinhua.module_game.online.vote;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：投票踢人的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(DataNullBean.DataBean data);

            void onRefused(String error);

            void onFailure(int errCode, String errMsg);
        }
    }
}
