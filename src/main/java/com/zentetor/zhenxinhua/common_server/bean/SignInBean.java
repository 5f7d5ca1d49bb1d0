/*
 * The reward returned by one sign-in: an int amount that reads 0 when missing, and a description
 * text.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：签到领取的奖励
 */
public class SignInBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int num;
        private String desc;

        public int getNum() {
            return num;
        }

        public String getDesc() {
            return desc;
        }
    }
}
