/*
 * Outcomes of cancelling a match: data on success, a failure message, or an error code with its
 * message.
 */
package com.zentetor.zhenxinhua.module_game.matching.del;

/**
 * 说明：取消匹配的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback<T> {
            void onSuccess(T data);

            void onFailure(String msg);

            void onCodeError(int code, String msg);
        }
    }
}
