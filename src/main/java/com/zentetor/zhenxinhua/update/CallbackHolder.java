/*
 * Three outcomes of a version check: the version data, a refusal with a message only, or an error
 * with code and message.
 */
package com.zentetor.zhenxinhua.update;

import com.zentetor.zhenxinhua.common_server.bean.CheckVersionBean;

/**
 * 说明：检查版本的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onVersionLoaded(CheckVersionBean.DataBean dataBean);

            void onRefused(String msg);

            void onVersionError(int code, String msg);
        }
    }
}
