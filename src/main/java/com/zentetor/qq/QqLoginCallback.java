/*
 * Outcome of QqLoginManager.login: cancel, a failure message, or success with profile fields.
 */
package com.zentetor.qq;

/**
 * 说明：QQ 登录的结果
 */
public interface QqLoginCallback {

    void onQqAuthCancel();

    void onQqLoginSuccess(String unionId, String name, String sex, String photoUrl);

    void onQqLoginFailed(String msg);
}
