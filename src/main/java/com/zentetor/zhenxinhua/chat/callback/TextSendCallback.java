/*
 * Receives the sent text message, or only the error text from the sender.
 */
package com.zentetor.zhenxinhua.chat.callback;

import com.tencent.imsdk.TIMMessage;

/**
 * 说明：文字消息发送结果
 */
public interface TextSendCallback {

    void onSuccess(TIMMessage timMessage);

    void onError(String msg);
}
