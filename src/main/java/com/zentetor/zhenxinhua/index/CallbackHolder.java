/*
 * Declares an error callback with a code and message for the personal page.
 */
package com.zentetor.zhenxinhua.index;

/**
 * 说明：首页个人信息的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onError(int code, String msg);
        }
    }
}
