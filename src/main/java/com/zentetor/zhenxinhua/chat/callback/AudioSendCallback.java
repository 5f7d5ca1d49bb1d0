/*
 * Receives the sent audio message, or only the error text from the sender.
 */
package com.zentetor.zhenxinhua.chat.callback;

import com.tencent.imsdk.TIMMessage;

/**
 * 说明：语音消息发送结果
 */
public interface AudioSendCallback {

    void onSuccess(TIMMessage timMessage);

    void onError(String msg);
}
