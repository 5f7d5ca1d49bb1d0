/*
 * One page of a user list, nested as data, then list, then one ListBean per person. Every field is
 * a string, including gender, birthday and state, so callers compare or parse the raw text. The
 * fields are filled by reflection from matching key names, since there are no constructors or
 * setters apart from state.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：关注 / 粉丝 / 好友列表（分页）
 */
public class MyFollowBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String name;
            private String avatar_url;
            private String signature;
            private String gender;
            private String birthday;
            private String state;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public String getSignature() {
                return signature;
            }

            public String getGender() {
                return gender;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getState() {
                return state;
            }

            /**
             * The only setter in this bean, so a row's state can be changed in place on the client
             * without reading a new response.
             */
            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
