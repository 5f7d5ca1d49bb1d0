/*
 * Three outcomes of a notice list request: its data, a message alone, or code and message.
 */
package com.zentetor.zhenxinhua.system_notice;

import com.zentetor.zhenxinhua.common_server.bean.SystemNoticeBean;

/**
 * 说明：系统通知列表的回调
 */
public interface CallbackHolder {
    interface ResultCallbacks {
        interface ApiCallback {
            void onSuccess(SystemNoticeBean.DataBean result);

            void onError(String msg);

            void onFailure(int code, String msg);
        }
    }
}
