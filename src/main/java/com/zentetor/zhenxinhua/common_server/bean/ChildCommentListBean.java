/*
 * Holds one page of child comments: getData() gives a DataBean whose list carries one ListBean per
 * comment. None of these references has an initialiser, so getData(), getList() and each entry can
 * be null until something assigns them, and each step needs a null check. Unlike most sibling
 * beans, every ListBean field has both a getter and a setter, so an entry can be built or edited
 * on the client without any parsing.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：二级评论列表（分页）
 */
public class ChildCommentListBean extends BaseModel {

    /**
     * There is no setter or initialiser in this class, so getData() returns null until code
     * outside the shown methods assigns the field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * With no initialiser this is null rather than empty until filled, so callers that iterate
         * must handle null and an empty list separately.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One child comment. The int fields default to 0 when never set and every String field
         * defaults to null, so display code must guard the strings but can read the counters
         * directly.
         */
        public static class ListBean {

            private String id;
            private String content;
            private String ctime;
            /**
             * like_num and is_like are independent plain ints. Neither setter touches the other
             * field, and no range check stops a value from going negative or wrapping past
             * Integer.MAX_VALUE.
             */
            private int like_num;
            private int is_like;
            /**
             * type and replyer are free-form Strings with no validation here, so any value,
             * including null, is accepted by their setters.
             */
            private String type;
            private String replyer;
            private String user_id;
            private String user_name;
            private String user_avatar_url;
            private String photo_frame;
            private String user_gender;
            /**
             * user_birthday and user_age are separate Strings with separate setters. Changing one
             * does not update the other, so the two can disagree if only one is set.
             */
            private String user_birthday;
            private String user_age;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public int getLike_num() {
                return like_num;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getReplyer() {
                return replyer;
            }

            public void setReplyer(String replyer) {
                this.replyer = replyer;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_avatar_url() {
                return user_avatar_url;
            }

            public void setUser_avatar_url(String user_avatar_url) {
                this.user_avatar_url = user_avatar_url;
            }

            public String getPhoto_frame() {
                return photo_frame;
            }

            public void setPhoto_frame(String photo_frame) {
                this.photo_frame = photo_frame;
            }

            public String getUser_gender() {
                return user_gender;
            }

            public void setUser_gender(String user_gender) {
                this.user_gender = user_gender;
            }

            public String getUser_birthday() {
                return user_birthday;
            }

            public void setUser_birthday(String user_birthday) {
                this.user_birthday = user_birthday;
            }

            public String getUser_age() {
                return user_age;
            }

            public void setUser_age(String user_age) {
                this.user_age = user_age;
            }
        }
    }
}
