/*
 * An event is a fixed type string plus an optional message or list position; getType, getState and
 * getKey all return that same type.
 */
package com.example.fansonlib.event;

/**
 * 说明：ViewModel 发给界面的事件，type 说明事件（也称 state/key），可带一条信息或一个列表位置
 */
public class MessageEvent {

    private final String type;
    private String message;
    /**
     * -1 means no position; only the position constructor sets another value.
     */
    private int position = -1;

    public MessageEvent(String type) {
        this.type = type;
    }

    public MessageEvent(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public MessageEvent(String type, int position) {
        this.type = type;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return type;
    }

    public String getKey() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }
}
