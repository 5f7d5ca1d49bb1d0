/*
 * Declares how photo frame details come back: the loaded data, a refusal message, or a failed
 * request with its code.
 */
package com.zentetor.zhenxinhua.module_goods.details;

import com.zentetor.zhenxinhua.common_server.bean.PhotoFrameDetailsBean;

/**
 * 说明：头像框详情的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onDetailsLoaded(PhotoFrameDetailsBean.DataBean bean);

            void onRefused(String msg);

            void onRequestFailed(int code, String msg);
        }
    }
}
