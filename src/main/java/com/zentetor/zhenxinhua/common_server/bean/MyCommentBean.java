/*
 * Holds one page of comment entries. Each ListBean has author fields, text, time, like values,
 * is_delete, references to a dynamic and a main comment, and an optional nested CommentBean.
 * ListBean and CommentBean each allow only like_num and is_like to change, so the two levels are
 * updated separately and neither affects the other.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：我的评论 / 回复我的（分页）
 */
public class MyCommentBean extends BaseModel {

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
            private String user_id;
            private String user_name;
            private String user_avatar_url;
            private String photo_frame;
            private String user_gender;
            private String user_birthday;
            private String content;
            private String ctime;
            private int like_num;
            private int is_like;
            /**
             * is_delete has no setter, so unlike the like values it cannot be changed on an
             * existing entry.
             */
            private int is_delete;
            private String dynamic_id;
            private String dynamic_content;
            /**
             * dynamic_is_delete reads 0 until assigned, indistinguishable from an explicit 0.
             */
            private int dynamic_is_delete;
            /**
             * main_comment_id is a String with no companion delete field here, unlike
             * LikeListBean's main_comment_is_delete.
             */
            private String main_comment_id;
            /**
             * Null until assigned, so a call such as getComment().getContent() must check for null
             * first.
             */
            private CommentBean comment;

            public String getId() {
                return id;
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

            public String getContent() {
                return content;
            }

            public String getCtime() {
                return ctime;
            }

            public int getLike_num() {
                return like_num;
            }

            /**
             * Changes only this entry's own counter; the nested comment's like_num is a separate
             * field with its own setter.
             */
            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getIs_like() {
                return is_like;
            }

            /**
             * Independent of like_num; setting one leaves the other as it was.
             */
            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public String getDynamic_id() {
                return dynamic_id;
            }

            public String getDynamic_content() {
                return dynamic_content;
            }

            public int getDynamic_is_delete() {
                return dynamic_is_delete;
            }

            public String getMain_comment_id() {
                return main_comment_id;
            }

            public CommentBean getComment() {
                return comment;
            }

            /**
             * A separate class from LikeListBean's identically shaped CommentBean, so the two
             * types cannot be interchanged.
             */
            public static class CommentBean {

                private String id;
                private String user_name;
                private String user_gender;
                private String user_birthday;
                private String content;
                private int like_num;
                private int is_like;
                private int is_delete;

                public String getId() {
                    return id;
                }

                public String getUser_name() {
                    return user_name;
                }

                public String getUser_gender() {
                    return user_gender;
                }

                public String getUser_birthday() {
                    return user_birthday;
                }

                public String getContent() {
                    return content;
                }

                public int getLike_num() {
                    return like_num;
                }

                /**
                 * Only like_num and is_like are writable here, and each setter changes just its
                 * own field with no range check.
                 */
                public void setLike_num(int like_num) {
                    this.like_num = like_num;
                }

                public int getIs_like() {
                    return is_like;
                }

                public void setIs_like(int is_like) {
                    this.is_like = is_like;
                }

                /**
                 * is_delete is read-only and reads 0 until assigned.
                 */
                public int getIs_delete() {
                    return is_delete;
                }
            }
        }
    }
}
