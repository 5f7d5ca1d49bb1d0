/*
 * Defines the three outcomes of deleting a dynamic: success with the data part of the reply,
 * refusal with a message, or an error with its code and message.
 */
package com.zentetor.zhenxinhua.module_dynamic.delete;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：删除动态的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface DeleteDynamicCallback {
            void onDeleteSuccess(DataNullBean.DataBean data);

            void onRefused(String msg);

            void onServerError(int code, String msg);
        }
    }
}
