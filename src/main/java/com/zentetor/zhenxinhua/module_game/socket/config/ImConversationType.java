/*
 * Conversation kinds each carry a fixed integer code from 0 to 3, read back through value().
 */
package com.zentetor.zhenxinhua.module_game.socket.config;

/**
 * IM对话类型，可区分 群聊、单聊
 */
public enum ImConversationType {

    /** 无效的会话类型 */
    Invalid(0),
    /** 一对一聊天 */
    C2C(1),
    /** 群聊 */
    Group(2),
    /** 系统消息 */
    System(3);


    private int type = 0;

    ImConversationType(int value){
        type = value;
    }

    public int value(){
        return type;
    }

}
