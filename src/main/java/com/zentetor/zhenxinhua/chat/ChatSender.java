/*
 * Wraps each outgoing text, image or audio payload as the single element of a new IM message and
 * sends it to the group conversation with the given id. Each public method builds its element,
 * then goes through send, which creates the message and looks up the conversation. Results are
 * turned into this package's callbacks, which keep the error description but drop the numeric IM
 * error code. The class holds no state, so the one instance created at class load can be shared
 * freely.
 */
package com.zentetor.zhenxinhua.chat;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.zentetor.zhenxinhua.chat.callback.AudioSendCallback;
import com.zentetor.zhenxinhua.chat.callback.ImageSendCallback;
import com.zentetor.zhenxinhua.chat.callback.TextSendCallback;

/**
 * 说明：向群（房间）发送文字、图片、语音消息，结果交给各自的回调
 */
public class ChatSender {

    private static final ChatSender INSTANCE = new ChatSender();

    public static ChatSender getInstance() {
        return INSTANCE;
    }

    public void sendTextMessage(String groupId, String text, final TextSendCallback callback) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        send(groupId, elem, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                callback.onSuccess(timMessage);
            }
        });
    }

    public void sendImageMessage(String groupId, String path, final ImageSendCallback callback) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        send(groupId, elem, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                callback.onSuccess(timMessage);
            }
        });
    }

    /**
     * @param time 时长（毫秒）
     */
    public void sendAudioMessage(String groupId, String path, int time, final AudioSendCallback callback) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        // Converts milliseconds to whole seconds by truncation and never goes below 1. For
        // example, 1500 ms gives 1, 800 ms gives 0 and is raised to 1, and 61999 ms gives 61.
        elem.setDuration(Math.max(1, time / 1000));
        send(groupId, elem, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                callback.onSuccess(timMessage);
            }
        });
    }

    private void send(String groupId, TIMElem elem, TIMValueCallBack<TIMMessage> callBack) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // The conversation is looked up again on every send instead of being kept between calls.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(message, callBack);
    }
}
