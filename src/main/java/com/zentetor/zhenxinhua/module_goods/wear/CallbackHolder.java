/*
 * Callback contract for wearing a head hanger: the response's data section on success, a refusal
 * message, or an error code with message.
 */
package com.zentetor.zhenxinhua.module_goods.wear;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：佩戴头像框的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onDataLoaded(DataNullBean.DataBean dataBean);

            void onRefused(String message);

            void onResultError(int errorCode, String errorMessage);
        }
    }
}
