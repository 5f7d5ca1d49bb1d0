/*
 * Receives WebSocket frames and routes voice audio. Each text frame is turned into a message
 * object by a new MessageParser. For real-time voice, the bytes are decoded by the shared
 * AudioTrackManager, then the message is posted on MyRxbus2. Binary frames are decoded straight
 * away as raw audio. Open, close and error events are only logged.
 */
package com.zentetor.zhenxinhua.module_game.socket.client;

import android.util.Log;

import com.example.fansonlib.rxbus.MyRxbus2;
import com.zentetor.zhenxinhua.module_game.socket.manage.AudioTrackManager;
import com.zentetor.zhenxinhua.module_game.socket.pojo.RealTimeVoiceMessage;
import com.zentetor.zhenxinhua.module_game.socket.pojo.TextMessage;
import com.zentetor.zhenxinhua.module_game.socket.utils.ByteUtils;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class DefaultWebSocketClient extends WebSocketClient {

    private static final String TAG = DefaultWebSocketClient.class.getSimpleName();

    public DefaultWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e(TAG, "onOpen -> ");
    }

    @Override
    public void onMessage(String message) {
        MessageParser messageParser = new MessageParser();
        Object messageBean = messageParser.parse(message);
        // Text messages are recognised but not acted on. Null or unknown types from the parser
        // fall through with no effect.
        if (messageBean instanceof TextMessage) {

        } else if (messageBean instanceof RealTimeVoiceMessage) {
            RealTimeVoiceMessage realTimeVoiceMessage = (RealTimeVoiceMessage) messageBean;
            byte[] decodeBuffer = realTimeVoiceMessage.getMessage();

            AudioTrackManager.getInstance().decode(decodeBuffer);
            // The byte payload is cleared after decoding, so bus subscribers receive the message
            // without its audio bytes.
            realTimeVoiceMessage.setMessage(null);
            Log.e(TAG, "onMessage -> " + String.valueOf(message.length()));
            //发送语音消息
            // Subscribers must listen on the same event code, 1100.
            MyRxbus2.getInstance().send(1100, realTimeVoiceMessage);
        }

    }

    @Override
    public void onMessage(ByteBuffer message) {
        Log.e(TAG, "onMessage -> 字节流");
        // Binary frames go straight to the decoder and are never posted to the bus.
        byte[] decodeBuffer = ByteUtils.byteBuffer2Bytes(message);
        AudioTrackManager.getInstance().decode(decodeBuffer);

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "onClose -> code: " + code + ", reason: " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError -> Exception: " + ex.getMessage());
    }
}
