/*
 * Callback contract for completing a profile; it has an error path only.
 */
package com.zentetor.zhenxinhua.common_mvm.perfect_info;

/**
 * 说明：完善资料的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onError(int code, String msg);
        }
    }
}
