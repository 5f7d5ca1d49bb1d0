/*
 * Outcome of WxLoginManager.login: cancel, a failure message, or success with ids and profile.
 */
package com.zentetor.wxapi.wechatLogin;

/**
 * 说明：微信登录的结果
 */
public interface WxLoginCallback {

    void onWxAuthCancel();

    void onWxLoginSuccess(String unionId, String openId, String name, String photoUrl);

    void onWxLoginFailed(String msg);
}
