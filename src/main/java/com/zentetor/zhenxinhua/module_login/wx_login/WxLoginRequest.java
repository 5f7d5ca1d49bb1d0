/*
 * Posts a WeChat login request built from the openid, code, avatar link and nickname, and relays
 * the answer to the WeChat login callback.
 */
package com.zentetor.zhenxinhua.module_login.wx_login;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.LoginBean;

import java.util.Map;

/**
 * 说明：微信登录：以微信的 unionid 登录，新用户由服务器注册
 */
public class WxLoginRequest extends BaseRepository {

    public void login(String openId, String code, String iconLink, String nickName, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("open_id", openId);
        // This is the method's code argument; inside the Answer methods below, code names the
        // response code parameter instead, which shadows it.
        params.put("code", code);
        params.put("icon_link", iconLink);
        params.put("nick_name", nickName);
        post("login/wechat", params, LoginBean.class, new Answer<LoginBean>() {
            @Override
            public void success(LoginBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The response code is dropped on failure.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
