/*
 * Callbacks for WeChat sharing: share details, or a message to show.
 */
package com.zentetor.wxapi.wechatLogin;

/**
 * 说明：微信分享的回调
 */
public interface WechatListener {

    void onShareInfo(String name, String desc, String imageUrl, String typeName);

    void showMessage(String message);
}
