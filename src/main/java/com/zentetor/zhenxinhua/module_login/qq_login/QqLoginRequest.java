/*
 * Posts a QQ login request built from the QQ openid, token, avatar link and nickname, and relays
 * the answer to the QQ login callback.
 */
package com.zentetor.zhenxinhua.module_login.qq_login;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.LoginBean;

import java.util.Map;

/**
 * 说明：QQ 登录：以 QQ 的 openid 登录，新用户由服务器注册
 */
public class QqLoginRequest extends BaseRepository {

    public void login(String openId, String token, String iconLink, String nickName, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        // The four QQ values are added to the device-info map from params under the server's
        // snake_case keys.
        Map<String, Object> params = params(deviceInfo);
        params.put("open_id", openId);
        params.put("token", token);
        params.put("icon_link", iconLink);
        params.put("nick_name", nickName);
        post("login/qq", params, LoginBean.class, new Answer<LoginBean>() {
            @Override
            public void success(LoginBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is discarded; the callback only sees the message.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
