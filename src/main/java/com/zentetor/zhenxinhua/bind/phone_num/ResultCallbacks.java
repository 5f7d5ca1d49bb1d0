/*
 * Callbacks for binding a phone number: success with the reply data, a message-only refusal, or a
 * failure with code and message.
 */
package com.zentetor.zhenxinhua.bind.phone_num;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：绑定手机号的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(DataNullBean.DataBean data);

            void onRefused(String message);

            void onFail(int errorCode, String message);
        }
    }
}
