/*
 * Callbacks for binding QQ or WeChat: success with the reply data, a message-only failure, or an
 * error with code and message.
 */
package com.zentetor.zhenxinhua.bind.qq_wx;

import com.zentetor.zhenxinhua.common_server.bean.BindQqWxBean;

/**
 * 说明：绑定 QQ、微信的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(BindQqWxBean.DataBean dataBean);

            void onFailure(String message);

            void onError(int errCode, String message);
        }
    }
}
