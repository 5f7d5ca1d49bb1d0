/*
 * Carries the code and msg fields shared by responses that BaseRepository parses; subclasses add
 * payload fields that Gson fills alongside these. isSuccess compares code with 200.
 */
package com.example.fansonlib.bean;

/**
 * 说明：接口应答的基类：code 为 200 时成功，否则 msg 说明原因
 */
public class BaseModel {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
