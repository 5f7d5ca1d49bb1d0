/*
 * Holds one page of received likes. Each ListBean pairs content and time with a dynamic reference,
 * a main comment reference, a LikeUserBean and a CommentBean. Only CommentBean has setters,
 * limited to like_num and is_like, so that is the one part a caller can update in place;
 * everything else is read-only once filled.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：收到的赞（分页）
 */
public class LikeListBean extends BaseModel {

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

            private String content;
            private String ctime;
            private String dynamic_id;
            private String dynamic_content;
            /**
             * dynamic_is_delete and main_comment_is_delete are ints, so an unassigned value reads
             * as 0, the same as an explicit 0.
             */
            private int dynamic_is_delete;
            private String main_comment_id;
            private int main_comment_is_delete;
            /**
             * like_user and comment are null until assigned, each independently, so rendering code
             * must check both.
             */
            private LikeUserBean like_user;
            private CommentBean comment;

            public String getContent() {
                return content;
            }

            public String getCtime() {
                return ctime;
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

            public int getMain_comment_is_delete() {
                return main_comment_is_delete;
            }

            public LikeUserBean getLike_user() {
                return like_user;
            }

            public CommentBean getComment() {
                return comment;
            }

            /**
             * Uses unprefixed names such as name and avatar_url where other beans use user_name
             * and user_avatar_url, so code that renders users from several beans cannot share one
             * accessor.
             */
            public static class LikeUserBean {

                private String name;
                private String avatar_url;
                private String photo_frame;
                private String gender;
                private String birthday;

                public String getName() {
                    return name;
                }

                public String getAvatar_url() {
                    return avatar_url;
                }

                public String getPhoto_frame() {
                    return photo_frame;
                }

                public String getGender() {
                    return gender;
                }

                public String getBirthday() {
                    return birthday;
                }
            }

            /**
             * A class of its own, separate from the same-shaped MyCommentBean CommentBean, so an
             * instance of one cannot be passed where the other is expected.
             */
            public static class CommentBean {

                private String id;
                private String user_name;
                private String user_gender;
                private String user_birthday;
                private String content;
                /**
                 * like_num and is_like are the only mutable fields. Neither setter changes the
                 * other field, so keeping them consistent is up to the caller.
                 */
                private int like_num;
                private int is_like;
                /**
                 * is_delete has no setter and reads 0 until assigned.
                 */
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

                public void setLike_num(int like_num) {
                    this.like_num = like_num;
                }

                public int getIs_like() {
                    return is_like;
                }

                public void setIs_like(int is_like) {
                    this.is_like = is_like;
                }

                public int getIs_delete() {
                    return is_delete;
                }
            }
        }
    }
}
