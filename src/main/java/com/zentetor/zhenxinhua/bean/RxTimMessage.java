/*
 * Mutable holder that pairs a Tencent IM TIMMessage with an integer message type, set through the
 * constructor or the setters; the class puts no limits on either value.
 */
package com.zentetor.zhenxinhua.bean;

import com.tencent.imsdk.TIMMessage;

public class RxTimMessage {
    private TIMMessage timMessage;
    private int msgType;

    public RxTimMessage(TIMMessage timMessage, int msgType){
        this.msgType = msgType;
        this.timMessage = timMessage;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
