/*
 * Declares the callback EditInfoRepository uses to report a saved edit's data, a refusal message,
 * or an error with code and message.
 */
package com.zentetor.zhenxinhua.edit_info;

import com.zentetor.zhenxinhua.common_server.bean.EditInfoBean;

/**
 * 说明：修改资料的回调
 */
public interface EditInfoContract {

    interface Model {

        interface EditInfoCallback {
            void onSuccess(EditInfoBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
