/*
 * Declares the callback MyExchangeRepository uses: list data on success, a refusal message on
 * failure, or an error code and message.
 */
package com.zentetor.zhenxinhua.exchange;

import com.zentetor.zhenxinhua.common_server.bean.MyExchangeBean;

/**
 * 说明：我的兑换记录的回调
 */
public interface MyExchangeContract {

    interface Model {

        interface Callback {
            void onSuccess(MyExchangeBean.DataBean bean);

            void onRefused(String notification);

            void notifyError(int code, String msg);
        }
    }
}
