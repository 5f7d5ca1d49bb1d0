/*
 * Holds the parsed login answer: data carries the registration flag and a user with id, name and
 * avatar URL, each read through nested getters.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：登录结果；is_register 为 0 时需完善资料
 */
public class LoginBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_register;
        private UserBean user;

        public int getIs_register() {
            return is_register;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The three fields are plain strings, returned as stored; a field never set stays null by
         * Java default.
         */
        public static class UserBean {

            private String id;
            private String name;
            private String avatar_url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }
        }
    }
}
