/*
 * Defines the three outcomes of loading a dynamic's detail: the data part on success, a refusal
 * message, or an error code with its message.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_detail;

import com.zentetor.zhenxinhua.common_server.bean.DynamicDetailBean;

/**
 * 说明：动态详情的回调
 */
public interface DynamicDetailContract {

    interface Model {

        interface Callback {
            void onDetailSuccess(DynamicDetailBean.DataBean data);

            void onRefused(String msg);

            void onError(int code, String msg);
        }
    }
}
