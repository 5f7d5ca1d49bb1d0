/*
 * Callback contract for submitting profile details; onError carries only a message, while
 * onFailure carries a code and a message.
 */
package com.zentetor.zhenxinhua.module_login.perfect_info;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：提交完善资料的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(DataNullBean.DataBean data);

            void onError(String message);

            void onFailure(int errorCode, String message);
        }
    }
}
