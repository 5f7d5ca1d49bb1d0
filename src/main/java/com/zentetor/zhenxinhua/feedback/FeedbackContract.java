/*
 * Declares the callback FeedbackRepository uses: data on success, a refusal message on failure, or
 * an error code and message.
 */
package com.zentetor.zhenxinhua.feedback;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：意见反馈的回调
 */
public interface FeedbackContract {

    interface Model {

        interface Callback {
            void onSuccess(DataNullBean.DataBean bean);

            void onRefused(String notification);

            void notifyError(int code, String msg);
        }
    }
}
