/*
 * Nests the failure callback for photo frame requests, with code and message.
 */
package com.zentetor.zhenxinhua.photo_frame;

/**
 * 说明：头像框的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onFailure(int code, String errorMsg);
        }
    }
}
