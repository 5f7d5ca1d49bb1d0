/*
 * Default Sender that checks its arguments and logs instead of sending when they are invalid. For
 * valid input it builds a message object, turns it into JSON with the one Gson instance and passes
 * the string to the WebSocketClientManage singleton. SenderUtils creates a single instance, so
 * every caller going through it shares the voice counter.
 */
package com.zentetor.zhenxinhua.module_game.socket.send;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zentetor.zhenxinhua.module_game.socket.config.ImConversationType;
import com.zentetor.zhenxinhua.module_game.socket.config.ImMessageType;
import com.zentetor.zhenxinhua.module_game.socket.manage.WebSocketClientManage;
import com.zentetor.zhenxinhua.module_game.socket.pojo.RealTimeVoiceMessage;
import com.zentetor.zhenxinhua.module_game.socket.pojo.TextMessage;

/**
 * 自定义的消息发送
 */
public class DefaultDefinitionSender implements Sender {

    private static final String TAG = DefaultDefinitionSender.class.getSimpleName();

    /**
     * Count of voice messages sent by this instance, used to build the "C: n" first argument of
     * each RealTimeVoiceMessage.
     */
    private int mNum = 0;

    private Gson mGson;

    public DefaultDefinitionSender() {
        mGson = new Gson();
    }

    @Override
    public void sendText(ImConversationType type, String targetId, String message) {
        if (type == ImConversationType.Invalid) {
            Log.e(TAG, "invalid type");
            return;
        }
        // A missing id or empty text only logs; the if/else chain then skips the send, so no
        // return is needed here.
        if (TextUtils.isEmpty(targetId)) {
            Log.e(TAG, "id cannot be null");
        } else if (TextUtils.isEmpty(message)) {
            Log.e(TAG, "sendText send content cannot be null");
        } else {
            // 1001: 文本消息类型
            TextMessage textMessage = new TextMessage(type.value(), ImMessageType.TEXT, targetId
                    , message);
            String json = mGson.toJson(textMessage);

            // 将发送经socket发送出去
            WebSocketClientManage.getInstance().send(json);
        }
    }

    @Override
    public void sendPicture(ImConversationType type, String targetId, String imageUrl) {
    }

    @Override
    public void sendRealTimeVoice(ImConversationType type, String senderId, String receiverId, byte[] voiceData) {
        if (type == ImConversationType.Invalid) {
            Log.e(TAG, "invalid type");
            return;
        }
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(receiverId)) {
            Log.e(TAG, "senderId and receiverId cannot be null");
            return;
        }
        // Only null is rejected: an empty array passes and is still sent.
        if (voiceData == null) {
            Log.e(TAG, "sendRealTimeVoice send content cannot be null");
            return;
        }
        // Incremented only after all checks pass, so rejected calls use no number; the first voice
        // message sent is "C: 1".
        mNum++;
        // 1004: 实时语音消息类型
        RealTimeVoiceMessage voiceMessage = new RealTimeVoiceMessage("C: " + mNum, type.value()
                , ImMessageType.REAL_TIME_VOICE, senderId, receiverId
                , voiceData, String.valueOf(System.currentTimeMillis()));
        // Gson writes the byte array as a JSON array of numbers, one per byte.
        String json = mGson.toJson(voiceMessage);

        // 将发送经socket发送出去
        WebSocketClientManage.getInstance().send(json);
    }
}
