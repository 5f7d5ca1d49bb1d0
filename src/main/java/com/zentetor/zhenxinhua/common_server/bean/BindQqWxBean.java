/*
 * Answer model for binding or unbinding QQ or WeChat; data.way tells which of the two the result
 * is for.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：绑定/解绑 QQ、微信的结果，way 为 "qq" 或 "wechat"
 */
public class BindQqWxBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String way;

        public String getWay() {
            return way;
        }
    }
}
