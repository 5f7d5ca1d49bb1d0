/*
 * One shared instance, registered by init, receives IM messages and republishes them on the RxBus
 * singleton. dispatch picks the tag from the first element alone. For group JSON text, the parsed
 * code is also used as a second bus tag when it equals the game result code.
 */
package com.zentetor.zhenxinhua.service;

import com.example.fansonlib.rxbus.MyRxbus2;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zentetor.zhenxinhua.bean.FollowMessageBean;
import com.zentetor.zhenxinhua.bean.GameRoomTimBean;
import com.zentetor.zhenxinhua.bean.RxTimMessage;
import com.zentetor.zhenxinhua.constant.TIMConstant;

import java.util.List;

/**
 * 说明：腾讯IM会话管理，把收到的消息转为 RxBus 事件：
 * 群里的系统消息（JSON，带 code）为房间事件 RX_ROOM；单聊的系统消息按 code 为匹配结果 RX_MATCH_RESULT
 * 或关注提醒 RX_FOLLOW；群里玩家的文字、图片、语音为 RX_CHAT_C2C
 */
public class TimSessionManager implements TIMMessageListener {

    private static final TimSessionManager INSTANCE = new TimSessionManager();
    private static final Gson GSON = new Gson();

    public static TimSessionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Removing first keeps a repeated init from registering twice, which would deliver each
        // message twice.
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            dispatch(message);
        }
        // Returning false lets the SDK pass the same messages on to other listeners too.
        return false;
    }

    private void dispatch(TIMMessage message) {
        // Only the first element is examined. A message with no elements is skipped, and one with
        // several is routed by its first.
        TIMElem elem = message.getElementCount() > 0 ? message.getElement(0) : null;
        if (elem == null) {
            return;
        }
        boolean group = message.getConversation() != null
                && message.getConversation().getType() == TIMConversationType.Group;
        String text = elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : null;
        // The prefix test spots the JSON system messages. For example, text starting with {"code":
        // 5 (a space after the colon) or with another first key fails it, so in a group it goes
        // out as chat.
        if (text != null && text.startsWith("{\"code\":")) {
            GameRoomTimBean bean = GSON.fromJson(text, GameRoomTimBean.class);
            if (group) {
                MyRxbus2.getInstance().send(TIMConstant.RX_ROOM, bean);
                if (bean.getCode() == TIMConstant.RX_ROOM_GAME_RESULT) {
                    MyRxbus2.getInstance().send(TIMConstant.RX_ROOM_GAME_RESULT, bean);
                }
            } else if (bean.getCode() == TIMConstant.RX_MATCH_RESULT) {
                MyRxbus2.getInstance().send(TIMConstant.RX_MATCH_RESULT, bean);
            } else if (bean.getCode() == TIMConstant.RX_FOLLOW) {
                // The same text is parsed again, this time into a FollowMessageBean. Outside a
                // group, other codes are dropped.
                MyRxbus2.getInstance().send(TIMConstant.RX_FOLLOW, GSON.fromJson(text, FollowMessageBean.class));
            }
        } else if (group) {
            MyRxbus2.getInstance().send(TIMConstant.RX_CHAT_C2C, new RxTimMessage(message, messageType(elem.getType())));
        }
    }

    /**
     * Only Image and Sound are told apart; every other element type is reported as text.
     */
    private static int messageType(TIMElemType type) {
        switch (type) {
            case Image:
                return MessageInfo.MSG_TYPE_IMAGE;
            case Sound:
                return MessageInfo.MSG_TYPE_AUDIO;
            default:
                return MessageInfo.MSG_TYPE_TEXT;
        }
    }
}
