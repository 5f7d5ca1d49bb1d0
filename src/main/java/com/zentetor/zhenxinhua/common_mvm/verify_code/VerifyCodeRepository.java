/*
 * Asks the server to send a verification code to a phone number and reports the outcome through
 * the verify-code callbacks.
 */
package com.zentetor.zhenxinhua.common_mvm.verify_code;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：获取验证码：服务器向这个手机号发送验证码
 */
public class VerifyCodeRepository extends BaseRepository {

    /**
     * Sends only phone_num besides the device parameters, with no user id; the number is not
     * checked for format here.
     */
    public void sendVerifyCode(String phoneNum, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("phone_num", phoneNum);
        post("verify_code/send", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Failure keeps the message only; error keeps both the code and the message.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
