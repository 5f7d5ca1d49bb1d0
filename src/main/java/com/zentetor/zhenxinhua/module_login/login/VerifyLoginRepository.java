/*
 * Posts the phone number and verification code as a login request and routes the answer to the
 * login callback, splitting server failures by code.
 */
package com.zentetor.zhenxinhua.module_login.login;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.LoginBean;

import java.util.Map;

/**
 * 说明：手机号加验证码登录；没有权限（403）之外的拒绝以服务器的信息报错
 */
public class VerifyLoginRepository extends BaseRepository {

    public void login(String phoneNum, String verifyCode, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("phone_num", phoneNum);
        params.put("verify_code", verifyCode);
        post("login/phone", params, LoginBean.class, new Answer<LoginBean>() {
            @Override
            public void success(LoginBean bean) {
                callback.onLoginSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Only a failure whose code equals CODE_DENIED becomes a refusal; any other
                // failure code goes to onResultError with its code, the same method that transport
                // errors reach.
                if (code == CODE_DENIED) {
                    callback.onRefused(msg);
                } else {
                    callback.onResultError(code, msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                // Errors and non-denied failures cannot be told apart by the callback.
                callback.onResultError(code, msg);
            }
        });
    }
}
