/*
 * Wraps a data object that declares no fields of its own. The only content is the nested UserBean
 * type, which is the usable unit and can be built or changed on the client through its setters.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：用户简要信息（房间内踢人列表用 UserBean）
 */
public class PersonInfoBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * getData() therefore carries no readable values; the user fields live only on UserBean
     * instances created elsewhere.
     */
    public static class DataBean {

        public static class UserBean {

            private String id;
            private String name;
            private String avatar_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }
        }
    }
}
