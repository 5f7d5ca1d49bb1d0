/*
 * Callbacks for loading report types: success with the type data, failure with a message, and
 * error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.report_type;

import com.zentetor.zhenxinhua.common_server.bean.ReportTypeBean;

/**
 * 说明：举报类型的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(ReportTypeBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
