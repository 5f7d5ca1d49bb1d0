/*
 * Answer model for a newly posted second-level comment: the reply text, its time and type, and the
 * author's profile fields, all held as strings.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：发表的二级评论（回复）
 */
public class ChildCommentBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * This class has only getters and no setters or constructors, so every field stays null until
     * it is filled from outside the class.
     */
    public static class DataBean {

        private String id;
        private String content;
        private String ctime;
        private String type;
        /**
         * replyer is a plain string like the other fields; nothing here links it to user_id.
         */
        private String replyer;
        private String user_id;
        private String user_name;
        private String user_avatar_url;
        private String photo_frame;
        private String user_gender;
        private String user_birthday;
        /**
         * user_age is a String, not a number, and must be parsed before any arithmetic.
         */
        private String user_age;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getType() {
            return type;
        }

        public String getReplyer() {
            return replyer;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar_url() {
            return user_avatar_url;
        }

        public String getPhoto_frame() {
            return photo_frame;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public String getUser_birthday() {
            return user_birthday;
        }

        public String getUser_age() {
            return user_age;
        }
    }
}
