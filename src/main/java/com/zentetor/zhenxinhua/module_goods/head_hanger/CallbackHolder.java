/*
 * Callback contract for the head hanger list request: page data when loaded, a bare message on
 * refusal, and a code plus message on error.
 */
package com.zentetor.zhenxinhua.module_goods.head_hanger;

import com.zentetor.zhenxinhua.common_server.bean.HeadHangerBean;

/**
 * 说明：头像框列表的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onHeadHangersLoaded(HeadHangerBean.DataBean data);

            void onRefused(String msg);

            void onError(int code, String errorMsg);
        }
    }
}
