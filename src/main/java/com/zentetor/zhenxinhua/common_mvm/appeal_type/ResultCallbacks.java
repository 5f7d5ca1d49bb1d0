/*
 * Callbacks that AppealTypeRepository calls: success with the appeal-type data, failure with a
 * message only, and error with both code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.appeal_type;

import com.zentetor.zhenxinhua.common_server.bean.AppealTypeBean;

/**
 * 说明：申诉类型的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(AppealTypeBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
