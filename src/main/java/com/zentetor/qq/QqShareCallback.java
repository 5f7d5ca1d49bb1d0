/*
 * Share outcome callbacks: success, cancel, or a message to show.
 */
package com.zentetor.qq;

/**
 * 说明：QQ 分享的回调
 */
public interface QqShareCallback {

    void onShareSuccess();

    void onShareCancel();

    void showToast(String message);
}
