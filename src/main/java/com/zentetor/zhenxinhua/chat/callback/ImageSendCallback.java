/*
 * Receives the sent image message, or only the error text from the sender.
 */
package com.zentetor.zhenxinhua.chat.callback;

import com.tencent.imsdk.TIMMessage;

/**
 * 说明：图片消息发送结果
 */
public interface ImageSendCallback {

    void onSuccess(TIMMessage timMessage);

    void onError(String msg);
}
