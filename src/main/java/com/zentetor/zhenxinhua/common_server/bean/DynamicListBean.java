/*
 * Holds one page of dynamics, where each DynamicBean also implements MultiItemEntity so that a
 * multi-type adapter from the BaseRecyclerViewAdapterHelper library can choose a layout for each
 * item from getItemType(). The type is computed from imgs on every call rather than stored, so it
 * always follows whatever list the field currently holds. Only like_num, is_like and comment_num
 * have setters; every other field is read-only.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：动态列表（分页）
 */
public class DynamicListBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null rather than empty until assigned.
         */
        private List<DynamicBean> list;

        public List<DynamicBean> getList() {
            return list;
        }

        /**
         * MultiItemEntity requires getItemType(). The adapter library groups items by that int and
         * inflates the layout registered for each value, so every value returned must have a
         * layout registered.
         */
        public static class DynamicBean implements MultiItemEntity {

            private String id;
            private String user_id;
            private String user_name;
            private String user_avatar_url;
            private String photo_frame;
            private String user_gender;
            private String user_birthday;
            private String content;
            private String ctime;
            /**
             * like_num, is_like and comment_num are independent ints. Each setter changes only its
             * own field, with no range checks.
             */
            private int like_num;
            private int is_like;
            private int comment_num;
            private int is_top;
            private List<Img> imgs;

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

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public int getComment_num() {
                return comment_num;
            }

            public void setComment_num(int comment_num) {
                this.comment_num = comment_num;
            }

            public int getIs_top() {
                return is_top;
            }

            public List<Img> getImgs() {
                return imgs;
            }

            /**
             * 列表项类型：0 或 1 张图为 1（大图），2 张及以上为 2（宫格图）
             */
            @Override
            public int getItemType() {
                // The null check comes first and short-circuits, so a missing imgs list gives 1
                // instead of throwing NullPointerException. For example, null gives 1 and a list
                // of three images gives 2.
                return imgs != null && imgs.size() >= 2 ? 2 : 1;
            }
        }

        /**
         * 图片：地址与原始宽高（像素）
         */
        public static class Img {

            /**
             * This Img is nested inside DataBean, not directly under the outer class as in the
             * other beans, so its full name is DynamicListBean.DataBean.Img and it is a separate
             * type.
             */
            private String url;
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
