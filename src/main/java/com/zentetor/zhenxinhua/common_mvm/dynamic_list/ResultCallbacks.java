/*
 * Callbacks for the paged dynamic list: success with the page data, failure with a message, and
 * error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.dynamic_list;

import com.zentetor.zhenxinhua.common_server.bean.DynamicListBean;

/**
 * 说明：动态列表的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(DynamicListBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
