/*
 * Sends user id, phone number and verify code to user/bind_phone on top of the device-info
 * parameters. The three Answer outcomes map onto ResultCallbacks: success passes the data part of
 * the reply, failure passes only the message, and error passes code and message.
 */
package com.zentetor.zhenxinhua.bind.phone_num;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：绑定（或更换）手机号，需带上发到这个号码的验证码
 */
public class BindPhoneNumRepository extends BaseRepository {

    public void bindPhoneNum(String userId, String phoneNum, String verifyCode, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("phone_num", phoneNum);
        params.put("verify_code", verifyCode);
        post("user/bind_phone", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is not forwarded.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
