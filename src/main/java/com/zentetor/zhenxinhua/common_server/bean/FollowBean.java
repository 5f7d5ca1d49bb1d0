/*
 * Wraps a follow result whose DataBean holds one state String. Because it is a plain String,
 * matching it against the expected values needs equals rather than ==, and getState() returns null
 * until the field is assigned.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：关注/取消关注的结果
 * state：follow、each_follow、follow_me、no_each_follow
 */
public class FollowBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String state;

        public String getState() {
            return state;
        }
    }
}
