/*
 * Defines the three outcomes of publishing a dynamic: the data part on success, a refusal message,
 * or an error code with its message.
 */
package com.zentetor.zhenxinhua.module_dynamic.publish;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：发布动态的回调
 */
public interface PublishDynamicCallbacks {

    interface Callbacks {

        interface ResultCallback {
            void onPublishSuccess(DataNullBean.DataBean data);

            void onRefused(String msg);

            void onServerError(int code, String msg);
        }
    }
}
