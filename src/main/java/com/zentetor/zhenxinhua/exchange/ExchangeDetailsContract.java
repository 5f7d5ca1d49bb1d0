/*
 * Declares the error callback for exchange details, taking a code and message.
 */
package com.zentetor.zhenxinhua.exchange;

/**
 * 说明：兑换详情的回调（还没有请求）
 */
public interface ExchangeDetailsContract {

    interface Model {

        interface Callback {
            void notifyError(int code, String msg);
        }
    }
}
