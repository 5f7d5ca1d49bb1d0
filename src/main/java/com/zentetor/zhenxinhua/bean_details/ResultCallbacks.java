/*
 * Callbacks for the bean details request: one success method with the page data, one message-only
 * failure path, and one failure path with code plus message.
 */
package com.zentetor.zhenxinhua.bean_details;

import com.zentetor.zhenxinhua.common_server.bean.BeanDetailsBean;

/**
 * 说明：豆子明细的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onDataLoaded(BeanDetailsBean.DataBean data);

            void onRefused(String message);

            void onFail(int errorCode, String message);
        }
    }
}
