/*
 * Outcomes of reporting a punishment as done: data on success, a refusal message, or a failure
 * with its code.
 */
package com.zentetor.zhenxinhua.module_game.online.complete;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：完成惩罚的回调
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
